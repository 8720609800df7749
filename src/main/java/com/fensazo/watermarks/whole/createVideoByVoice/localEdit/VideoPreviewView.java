/*
 * Wraps a TextureView in a FrameLayout and drives a MediaPlayerWrapper that plays a list of files.
 * setVideoPath reads the first file's size, rotation and length, hands the list to the player and
 * asks for a layout. onLayout then fits the TextureView to that aspect ratio, centred. When the
 * TextureView's SurfaceTexture appears a Surface is made and given to the player; when it goes
 * away the player is detached and the Surface released. Playback calls go straight to the wrapper.
 */
package com.fensazo.watermarks.whole.createVideoByVoice.localEdit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.fensazo.watermarks.whole.record.other.MagicFilterType;

import java.util.List;

/**
 * Video preview: plays the given files on a TextureView that keeps the video's aspect ratio,
 * centred in this view.
 */
public class VideoPreviewView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoPreviewView";

    private final TextureView textureView;
    private final MediaPlayerWrapper mediaPlayer = new MediaPlayerWrapper();
    /**
     * Owned here: created in onSurfaceTextureAvailable, released in onSurfaceTextureDestroyed or
     * onDestroy, whichever comes first.
     */
    private Surface surface;
    private OnFilterChangeListener filterChangeListener;
    /**
     * Size of the picture as shown (rotation applied) and length in ms, read from the file.
     */
    private int videoWidth;
    private int videoHeight;
    private int fileDuration;

    public VideoPreviewView(Context context) {
        this(context, null);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the files to play, in order, and prepares the first.
     */
    public void setVideoPath(List<String> paths) {
        // Only the first file's metadata is read, so later files in the list are shown in the
        // first file's aspect ratio.
        if (!paths.isEmpty()) {
            readVideoSize(paths.get(0));
        }
        mediaPlayer.setDataSource(paths);
        // Makes onLayout run again with the new video size.
        requestLayout();
    }

    private void readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing key gives null and parseInt throws NumberFormatException, caught below;
            // fields set before the failure keep their new values, the rest keep the previous
            // file's.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A 1920x1080 clip with rotation 90 is laid out as 1080x1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                videoWidth = height;
                videoHeight = width;
            } else {
                videoWidth = width;
                videoHeight = height;
            }
            fileDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Log.w(TAG, "no metadata for " + path, e);
        } finally {
            try {
                // release is guarded because on newer API levels it declares IOException.
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "release", e);
            }
        }
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    public void setIMediaCallback(MediaPlayerWrapper.IMediaCallback callback) {
        mediaPlayer.setIMediaCallback(callback);
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void seekTo(int ms) {
        mediaPlayer.seekTo(ms);
    }

    /**
     * Length of the video in ms: the player's once prepared, otherwise the file's.
     */
    public int getVideoDuration() {
        int duration = mediaPlayer.getDuration();
        // The player reports 0 until prepared, so the file's length is used meanwhile.
        return duration > 0 ? duration : fileDuration;
    }

    public void onDestroy() {
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Where the video picture is shown, in the coordinates of this view's parent.
     */
    public Rect getDisplayRect() {
        // getX and getY include any translation; the texture view's offsets are relative to this
        // view.
        int left = (int) getX() + textureView.getLeft();
        int top = (int) getY() + textureView.getTop();
        return new Rect(left, top, left + textureView.getWidth(), top + textureView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int shownWidth = width;
        int shownHeight = height;
        // With an unknown video size or an empty view the picture fills the whole view.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Compares aspect ratios by cross-multiplying in long to avoid overflow. A 1080x1920
            // view with a 1920x1080 video: 1920*1920 > 1080*1080, so shownHeight = 1080*1080/1920
            // = 607 and y = (1920-607)/2 = 656.
            if ((long) videoWidth * height > (long) videoHeight * width) {
                shownHeight = (int) ((long) width * videoHeight / videoWidth);
            } else {
                shownWidth = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        int x = (width - shownWidth) / 2;
        int y = (height - shownHeight) / 2;
        // The child is measured to exactly the fitted size before it is placed, so its size
        // matches the box given to layout.
        textureView.measure(MeasureSpec.makeMeasureSpec(shownWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(shownHeight, MeasureSpec.EXACTLY));
        textureView.layout(x, y, x + shownWidth, y + shownHeight);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // The wrapper keeps the surface and also applies it to each player it opens later.
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detached first so the player stops drawing into the Surface before it is released;
        // returning true lets the TextureView release the SurfaceTexture itself.
        mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public interface OnFilterChangeListener {
        void onFilterChange(MagicFilterType type);
    }
}
