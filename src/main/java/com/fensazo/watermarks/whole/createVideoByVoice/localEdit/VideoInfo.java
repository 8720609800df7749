package com.fensazo.watermarks.whole.createVideoByVoice.localEdit;

/**
 * One video of the preview's play list: its file, length in ms and picture size.
 */
public class VideoInfo {
    public String path;
    public int duration;
    public int width;
    public int height;

    public VideoInfo(String path, int duration, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }
}
