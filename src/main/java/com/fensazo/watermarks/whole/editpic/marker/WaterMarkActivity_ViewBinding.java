/*
 * Connects the activity's layout to its fields and sends clicks to its onClick or onPaintClick
 * handlers, then undoes all of that in unbind. The one-argument constructor searches the window's
 * decor view, so every id in the window is in reach. The two-argument constructor looks up each
 * required id and casts it where the activity keeps a typed field. For each clickable view it
 * stores the view here and sets a debounced listener that calls back into the target. unbind may
 * run once after construction: it clears the target's fields and every listener, and a second call
 * throws.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class WaterMarkActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  public WaterMarkActivity target;

  /**
   * This field and the nine below hold each view that got a click listener here, so unbind can
   * detach the listener even when the activity keeps no field for that view.
   */
  public View batchView;

  public View singleView;

  public View addView;

  public View paintView;

  public View eraserView;

  public View backView;

  public View doneView;

  public View hengView;

  public View shuView;

  public View undoView;

  @UiThread
  public WaterMarkActivity_ViewBinding(WaterMarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterMarkActivity_ViewBinding(final WaterMarkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call. The quoted text names the field in the
    // exception thrown when the id is missing or has the wrong type.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitleLayout'", RelativeLayout.class);
    // A view that both fills a field and takes a click is found untyped first, then cast for the
    // field and kept as batchView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_batch, "field 'mBatchText' and method 'onClick'");
    target.mBatchText = Utils.castView(view, R.id.tv_batch, "field 'mBatchText'", TextView.class);
    batchView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single, "field 'mSingleText' and method 'onClick'");
    target.mSingleText = Utils.castView(view, R.id.tv_single, "field 'mSingleText'", TextView.class);
    singleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhotosCountText = Utils.findRequiredViewAsType(source, R.id.tv_photos_count, "field 'mPhotosCountText'", TextView.class);
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mTextLibLayout = Utils.findRequiredViewAsType(source, R.id.layout_lib_text, "field 'mTextLibLayout'", LinearLayout.class);
    target.mStickerLibLayout = Utils.findRequiredViewAsType(source, R.id.layout_lib_sticker, "field 'mStickerLibLayout'", LinearLayout.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'mStickerRecyclerView'", RecyclerView.class);
    // Looked up only so a missing root layout fails fast; not stored on the target
    RelativeLayout rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mAddText' and method 'onClick'");
    target.mAddText = Utils.castView(view, R.id.tv_add, "field 'mAddText'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'mBottomRecyclerView'", RecyclerView.class);
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'mFilterRecyclerView'", RecyclerView.class);
    target.mBrushLayout = Utils.findRequiredViewAsType(source, R.id.layout_brush, "field 'mBrushLayout'", LinearLayout.class);
    // Paint and eraser both go to onPaintClick, so that handler must tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.iv_paint, "field 'mPaintImage' and method 'onPaintClick'");
    target.mPaintImage = Utils.castView(view, R.id.iv_paint, "field 'mPaintImage'", ImageView.class);
    paintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eraser, "field 'mEraserImage' and method 'onPaintClick'");
    target.mEraserImage = Utils.castView(view, R.id.iv_eraser, "field 'mEraserImage'", ImageView.class);
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintClick(p0);
      }
    });
    target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_eraser_size, "field 'mSizeSeekBar'", SeekBar.class);
    target.mOpacityLayout = Utils.findRequiredViewAsType(source, R.id.ll_opacity, "field 'mOpacityLayout'", LinearLayout.class);
    target.mOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.seek_paint_opacity, "field 'mOpacitySeekBar'", SeekBar.class);
    target.mCheckColorLayout = Utils.findRequiredViewAsType(source, R.id.ll_check_color, "field 'mCheckColorLayout'", LinearLayout.class);
    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.color_recycler, "field 'mColorRecyclerView'", RecyclerView.class);
    // Back, done, heng and shu only get listeners; the activity has no fields for them, so these
    // local fields are the only references kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heng, "method 'onClick'");
    hengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shu, "method 'onClick'");
    shuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Undo is routed to onPaintClick, the same handler as paint and eraser, not to onClick.
    view = Utils.findRequiredView(source, R.id.tv_undo, "method 'onPaintClick'");
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterMarkActivity target = this.target;
    // Reading the target and then clearing it makes a second unbind fail here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from keeping references to the views once
    // bindings are released.
    target.mTitleLayout = null;
    target.mBatchText = null;
    target.mSingleText = null;
    target.mPhotosCountText = null;
    target.mPhotosRecyclerView = null;
    target.mTextLibLayout = null;
    target.mStickerLibLayout = null;
    target.mStickerRecyclerView = null;
    target.mAddText = null;
    target.mBottomRecyclerView = null;
    target.mFilterRecyclerView = null;
    target.mBrushLayout = null;
    target.mPaintImage = null;
    target.mEraserImage = null;
    target.mSizeSeekBar = null;
    target.mOpacityLayout = null;
    target.mOpacitySeekBar = null;
    target.mCheckColorLayout = null;
    target.mColorRecyclerView = null;

    // Each anonymous listener holds a reference to the target, so it is removed before the view
    // reference is dropped.
    batchView.setOnClickListener(null);
    batchView = null;
    singleView.setOnClickListener(null);
    singleView = null;
    addView.setOnClickListener(null);
    addView = null;
    paintView.setOnClickListener(null);
    paintView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    hengView.setOnClickListener(null);
    hengView = null;
    shuView.setOnClickListener(null);
    shuView = null;
    undoView.setOnClickListener(null);
    undoView = null;
  }
}
