/*
 * Binds PreviewActivity's video player, GIF container, GIF image and title views by id under a
 * root view, checking each against its expected class. It also routes clicks on the toolbar return
 * view to the activity's onClick through a debouncing listener. unbind reverses all of this and
 * throws if it is called a second time.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PreviewActivity_ViewBinding implements Unbinder {
    public PreviewActivity target;

    /**
     * Only the return view is retained, because unbind must later detach the listener attached to
     * it.
     */
    public View toolbarReturnView;

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // Without an explicit root, lookups search the activity's whole window through its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
        this.target = target;

        // The layout's preview_videoView must be a StandardGSYVideoPlayer, or this lookup fails
        // with the field name in its message.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.preview_videoView, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
        target.mGifLayout = Utils.findRequiredViewAsType(source, R.id.preview_gif, "field 'mGifLayout'", RelativeLayout.class);
        target.mGifImage = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mGifImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleText'", TextView.class);
        toolbarReturnView = Utils.findRequiredView(source, R.id.toolbar_return, "method 'onClick'");
        // The listener captures the final target parameter, so it keeps calling the activity even
        // after this.target is cleared; only removing it in unbind stops that.
        toolbarReturnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws instead of nulling fields twice.
        this.target = null;

        target.videoPlayer = null;
        target.mGifLayout = null;
        target.mGifImage = null;
        target.mTitleText = null;

        toolbarReturnView.setOnClickListener(null);
        toolbarReturnView = null;
    }
}
