/*
 * Lifecycle observer that pauses a video view and frees two media players and a progress dialog as
 * its owner pauses and is destroyed. The owner builds it from views and players it already holds
 * and adds it to a Lifecycle, which then calls the annotated methods on ON_PAUSE and ON_DESTROY.
 * The fields are public, so the owner can swap in another player after construction, and the one
 * held at destroy time is the one released.
 */
package com.fensazo.watermarks.lifecycle;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.HorizontalProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class VideoChangeDubLifecycle implements LifecycleObserver {
    public VideoView videoView;
    public ImageView playImage;
    public HorizontalProgressDialog horizontalProgressDialog;
    public MediaPlayer mediaPlayer;
    public MediaPlayer musicPlayer;

    public VideoChangeDubLifecycle(ImageView playImage, MediaPlayer mediaPlayer, MediaPlayer musicPlayer, VideoView
            videoView, HorizontalProgressDialog horizontalProgressDialog) {
        this.mediaPlayer = mediaPlayer;
        this.musicPlayer = musicPlayer;
        this.videoView = videoView;
        this.playImage = playImage;
        this.horizontalProgressDialog = horizontalProgressDialog;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playImage.setImageResource(R.mipmap.zhanting);
        }
    }

    /**
     * Releases both players. If stop throws, which MediaPlayer does in an illegal state, the catch
     * still releases them so their native resources are not left held. The dialog reference is
     * nulled so a repeat call skips it, and the observer is unregistered from the default
     * EventBus.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playImage.setImageResource(R.mipmap.zhanting);
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (musicPlayer != null) {
                musicPlayer.release();
            }
        }
        if (horizontalProgressDialog != null) {
            if (horizontalProgressDialog.isDialogShow()) {
                horizontalProgressDialog.dismiss();
            }
            horizontalProgressDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
