/*
 * Binds PicWorksActivity's list, title, empty-state image, empty-state text and empty-state layout
 * fields to views found by id under a root view, and clears them again on unbind. The one-argument
 * constructor uses the activity window's decor view as that root, while the two-argument one
 * performs the lookups. Each lookup fails with the named field in its message if the id is absent
 * or the view has the wrong type. unbind is meant to run once; a second call throws because target
 * is already null.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class PicWorksActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the same activity's fields; it becomes null after unbind, which is
   * how a repeated unbind is detected.
   */
  public PicWorksActivity target;

  @UiThread
  public PicWorksActivity_ViewBinding(PicWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicWorksActivity_ViewBinding(PicWorksActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.works_list, "field 'listView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.iv_noData = Utils.findRequiredViewAsType(source, R.id.iv_on_data, "field 'iv_noData'", ImageView.class);
    target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_on_data, "field 'tv_noData'", TextView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.no_data_layout = Utils.findRequiredView(source, R.id.works_no_data, "field 'no_data_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PicWorksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that even if a field reset failed, a later unbind would still
    // hit the check above.
    this.target = null;

    target.listView = null;
    target.title = null;
    target.iv_noData = null;
    target.tv_noData = null;
    target.no_data_layout = null;
  }
}
