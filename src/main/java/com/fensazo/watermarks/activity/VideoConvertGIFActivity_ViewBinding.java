/*
 * Butter Knife binding for VideoConvertGIFActivity. The constructor puts the preview ImageView
 * into imagePlayer and gives the back and complete buttons debouncing listeners that both call
 * onClick, which tells them apart by ID. unbind clears the field, detaches both listeners and
 * nulls target, so a second call throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class VideoConvertGIFActivity_ViewBinding implements Unbinder {
  public VideoConvertGIFActivity target;

  public View viewVideoConvertBack;

  public View viewVideoConvertComplete;

  @UiThread
  public VideoConvertGIFActivity_ViewBinding(VideoConvertGIFActivity target) {
    // Uses the window's decor view as the root for every ID lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoConvertGIFActivity_ViewBinding(final VideoConvertGIFActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout lacks this ID or the view found is not an
    // ImageView.
    target.imagePlayer = Utils.findRequiredViewAsType(source, R.id.video_convert_player, "field 'imagePlayer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_convert_back, "method 'onClick'");
    viewVideoConvertBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_convert_complete, "method 'onClick'");
    viewVideoConvertComplete = view;
    // Debouncing drops a repeat tap until the first click has been handled, so a quick double tap
    // on complete reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoConvertGIFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePlayer = null;

    viewVideoConvertBack.setOnClickListener(null);
    viewVideoConvertBack = null;
    viewVideoConvertComplete.setOnClickListener(null);
    viewVideoConvertComplete = null;
  }
}
