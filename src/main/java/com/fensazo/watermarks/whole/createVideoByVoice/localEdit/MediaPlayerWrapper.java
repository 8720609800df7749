package com.fensazo.watermarks.whole.createVideoByVoice.localEdit;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of video files one after another on one surface, and reports preparation,
 * start, pause, the switch to the next file and the end of the list to an IMediaCallback.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "MediaPlayerWrapper";

    private final List<String> paths = new ArrayList<>();
    private int current;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int pendingSeek = -1;
    private Surface surface;
    private IMediaCallback callback;

    public void setIMediaCallback(IMediaCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the play list and prepares its first file.
     */
    public void setDataSource(List<String> dataSource) {
        paths.clear();
        paths.addAll(dataSource);
        current = 0;
        if (!paths.isEmpty()) {
            open(paths.get(0));
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    private void open(String path) {
        release();
        prepared = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + path, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeek >= 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = -1;
        }
        if (callback != null) {
            callback.onVideoPrepare();
        }
        if (playWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (current + 1 < paths.size()) {
            current++;
            String path = paths.get(current);
            playWhenPrepared = true;
            open(path);
            if (callback != null) {
                callback.onVideoChanged(new VideoInfo(path, 0, 0, 0));
            }
        } else if (callback != null) {
            callback.onCompletion(mp);
        }
    }

    /**
     * Starts playing; before preparation has finished, playing starts once it has.
     */
    public void start() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        player.start();
        if (callback != null) {
            callback.onVideoStart();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
        if (callback != null) {
            callback.onVideoPause();
        }
    }

    /**
     * Moves to ms in the current file; before preparation the position is applied once prepared.
     */
    public void seekTo(int ms) {
        if (player == null) {
            return;
        }
        if (!prepared) {
            pendingSeek = ms;
            return;
        }
        player.seekTo(ms);
    }

    /**
     * Length in ms of the current file, or 0 before it is prepared.
     */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public interface IMediaCallback {
        void onVideoPrepare();

        void onVideoStart();

        void onVideoPause();

        void onCompletion(MediaPlayer mp);

        void onVideoChanged(VideoInfo info);
    }
}
