/*
 * Wires ImageVideoActivity to its layout. Three fields receive the size-name TextView, the
 * music-name TextView and the image RecyclerView. Clicks on the size-name, add-music and next-step
 * views all go to onViewClicked. The one-argument constructor binds against the window's decor
 * view, and unbind may run only once, since a second call throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.PressedLinearLayout;

public class ImageVideoActivity_ViewBinding implements Unbinder {
  public ImageVideoActivity target;

  public View viewIvVideoSizeName;

  public View viewIvAddMusic;

  public View viewIvNextStep;

  @UiThread
  public ImageVideoActivity_ViewBinding(ImageVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageVideoActivity_ViewBinding(final ImageVideoActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, then cast into ivVideoSizeName and also given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_video_size_name, "field 'ivVideoSizeName' and method 'onViewClicked'");
    target.ivVideoSizeName = Utils.castView(view, R.id.iv_video_size_name, "field 'ivVideoSizeName'", TextView.class);
    viewIvVideoSizeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAddMusicName = Utils.findRequiredViewAsType(source, R.id.iv_add_music_name, "field 'ivAddMusicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_music, "field 'ivAddMusic' and method 'onViewClicked'");
    // The cast only checks that the view is a PressedLinearLayout. Its result is not stored, so
    // only viewIvAddMusic and the listener keep the view.
    Utils.castView(view, R.id.iv_add_music, "field 'ivAddMusic'", PressedLinearLayout.class);
    viewIvAddMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSelectImage = Utils.findRequiredViewAsType(source, R.id.iv_select_image, "field 'ivSelectImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_next_step, "field 'ivNextStep' and method 'onViewClicked'");
    // The same applies to the next-step Button: its type is checked, then it is kept only in
    // viewIvNextStep.
    Utils.castView(view, R.id.iv_next_step, "field 'ivNextStep'", Button.class);
    viewIvNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field this class set on the activity becomes null, so code running after unbind must
    // not touch them.
    target.ivVideoSizeName = null;
    target.ivAddMusicName = null;
    target.ivSelectImage = null;

    // Removing each listener stops a late click from reaching onViewClicked on an unbound
    // activity.
    viewIvVideoSizeName.setOnClickListener(null);
    viewIvVideoSizeName = null;
    viewIvAddMusic.setOnClickListener(null);
    viewIvAddMusic = null;
    viewIvNextStep.setOnClickListener(null);
    viewIvNextStep = null;
  }
}
