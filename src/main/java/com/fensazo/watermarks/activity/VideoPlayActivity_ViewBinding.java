/*
 * Connects a VideoPlayActivity to its player view and its back and save buttons, and later
 * disconnects it. The constructor stores the StandardGSYVideoPlayer in the activity's videoPlayer
 * field. Both buttons get debouncing listeners that call the activity's onViewClick. unbind clears
 * the field, detaches both listeners and throws if it is called a second time.
 */
package com.fensazo.watermarks.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    public VideoPlayActivity target;

    public View viewVideoPlayBack;
    public View viewVideoPlaySave;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // This form searches the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
        // Neither button has a field on the activity, so the binding keeps both views itself in
        // order to remove their listeners in unbind.
        viewVideoPlayBack = Utils.findRequiredView(source, R.id.video_play_back, "method 'onViewClick'");
        viewVideoPlayBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons call onViewClick, which tells them apart by the id of v.
                target.onViewClick(v);
            }
        });
        viewVideoPlaySave = Utils.findRequiredView(source, R.id.video_play_save, "method 'onViewClick'");
        viewVideoPlaySave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayActivity target = this.target;
        // A null target means unbind has already run, so the second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;

        viewVideoPlayBack.setOnClickListener(null);
        viewVideoPlayBack = null;
        viewVideoPlaySave.setOnClickListener(null);
        viewVideoPlaySave = null;
    }
}
