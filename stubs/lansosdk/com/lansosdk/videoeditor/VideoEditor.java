// Stand-in for LanSoSDK's VideoEditor (not served by any registry): each call builds an ffmpeg
// command line and runs Debian's ffmpeg on it. The execute methods block; they return the new
// file's path, or null when the input cannot be read or ffmpeg fails.
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class VideoEditor {

    public interface OnProgessListener {
        void onProgress(VideoEditor v, int percent);
    }

    /** Video bit rate in bit/s for the next encode; 0 or less lets the encoder pick by quality. */
    public int encodeBitRate = 0;
    public boolean isForceHWEncoder = false;
    public boolean isForceSoftWareEncoder = false;
    public boolean isForceSoftWareDecoder = false;

    private Handler mainHandler;
    private OnProgessListener progressListener;
    private int lastPercent;

    public void setOnProgessListener(OnProgessListener listener) {
        this.progressListener = listener;
    }

    /** Next multiple of 16 at or above value. */
    public static int make16Next(int value) {
        return (value + 15) / 16 * 16;
    }

    public String executeCutVideo(String src, float startS, float endS) {
        if (probe(src) == null) return null;
        return executeAutoSwitch(cmd("-ss", num(startS), "-t", num(endS - startS), "-i", src, "-c:a", "aac"));
    }

    /** Re-encodes to H.264; percent &gt; 0 sets the bit rate to that fraction of the source's. */
    public String executeVideoCompress(String src, float percent) {
        MediaInfo info = probe(src);
        if (info == null) return null;
        int saved = encodeBitRate;
        if (percent > 0 && info.vBitRate > 0) encodeBitRate = (int) (info.vBitRate * percent);
        try {
            return executeAutoSwitch(cmd("-i", src, "-c:a", "aac"));
        } finally {
            encodeBitRate = saved;
        }
    }

    public String executeVideoMirrorH(String src) {
        if (probe(src) == null) return null;
        return executeAutoSwitch(cmd("-i", src, "-vf", "hflip", "-c:a", "aac"));
    }

    public String executeVideoMirrorV(String src) {
        if (probe(src) == null) return null;
        return executeAutoSwitch(cmd("-i", src, "-vf", "vflip", "-c:a", "aac"));
    }

    /** The frames in reverse order; the result has no sound. */
    public String executeVideoReverse(String src) {
        if (probe(src) == null) return null;
        return executeAutoSwitch(cmd("-i", src, "-vf", "reverse", "-an"));
    }

    /** Frames and sound both reversed. */
    public String executeAVReverse(String src) {
        if (probe(src) == null) return null;
        return executeAutoSwitch(cmd("-i", src, "-vf", "reverse", "-af", "areverse", "-c:a", "aac"));
    }

    /** The clip placed with its top-left corner at (x, y) on a black width x height canvas. */
    public String executePadVideo(String src, int width, int height, int x, int y) {
        if (probe(src) == null) return null;
        String pad = "pad=" + width + ":" + height + ":" + x + ":" + y + ":black";
        return executeAutoSwitch(cmd("-i", src, "-vf", pad, "-c:a", "aac"));
    }

    /** A silent clip showing the picture for the given seconds at 25 frames per second. */
    public String executePicture2Video(String picture, float seconds) {
        if (!LanSongFileUtil.fileExist(picture)) return null;
        return executeAutoSwitch(cmd("-loop", "1", "-framerate", "25", "-t", num(seconds), "-i", picture,
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-an"));
    }

    /** The video with its sound replaced by the audio file's, cut to the shorter of the two. */
    public String executeVideoMergeAudio(String video, String audio) {
        if (probe(video) == null || !LanSongFileUtil.fileExist(audio)) return null;
        return executeAutoSwitch(cmd("-i", video, "-i", audio, "-map", "0:v:0", "-map", "1:a:0",
                "-c:a", "aac", "-shortest"));
    }

    /** The frame cut to width x height from its (x, y) corner. */
    public String executeCropVideo(String src, int width, int height, int x, int y) {
        if (probe(src) == null) return null;
        String crop = "crop=" + width + ":" + height + ":" + x + ":" + y;
        return executeAutoSwitch(cmd("-i", src, "-vf", crop, "-c:a", "aac"));
    }

    /** The video's sound alone, as AAC in a new .m4a; null when it has none. */
    public String executeGetAudioTrack(String src) {
        MediaInfo info = probe(src);
        if (info == null || info.aCodecName == null) return null;
        String dst = LanSongFileUtil.createFileInBox(".m4a");
        lastPercent = -1;
        if (FfmpegProcess.run(cmd("-i", src, "-vn", "-c:a", "aac", "-y", dst), this::postPercent) != 0) {
            LanSongFileUtil.deleteFile(dst);
            return null;
        }
        postPercent(100);
        return dst;
    }

    /** The video without its sound. */
    public String executeGetVideoTrack(String src) {
        if (probe(src) == null) return null;
        return executeAutoSwitch(cmd("-i", src, "-an"));
    }

    /** Runs the command (inputs and filters, no output) into a new .mp4 in LanSongFileUtil's folder. */
    public String executeAutoSwitch(List<String> cmdList) {
        String dst = LanSongFileUtil.createFileInBox(".mp4");
        if (executeWithEncoder(cmdList, encodeBitRate, dst, isForceHWEncoder) != 0) {
            LanSongFileUtil.deleteFile(dst);
            return null;
        }
        return dst;
    }

    /**
     * Runs ffmpeg with cmdList, H.264 video at bitRate (0: quality-based) and dst as the output;
     * returns ffmpeg's exit code (0 on success). Debian's ffmpeg has no hardware encoder here, so
     * libx264 serves both hwEncoder values.
     */
    public int executeWithEncoder(List<String> cmdList, int bitRate, String dst, boolean hwEncoder) {
        List<String> args = new ArrayList<>(cmdList);
        args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p"));
        if (bitRate > 0) {
            args.addAll(Arrays.asList("-b:v", String.valueOf(bitRate)));
        }
        args.addAll(Arrays.asList("-y", dst));
        lastPercent = -1;
        int ret = FfmpegProcess.run(args, this::postPercent);
        if (ret == 0) postPercent(100);
        return ret;
    }

    /** The installed ffmpeg decodes in software only. */
    public boolean checkSoftDecoder() {
        return true;
    }

    /** The installed ffmpeg encodes in software only. */
    public boolean checkSoftEncoder() {
        return true;
    }

    /** Switches the following runs to software decoding and encoding. */
    public void forceSoftWareCodecs() {
        isForceHWEncoder = false;
        isForceSoftWareDecoder = true;
        isForceSoftWareEncoder = true;
    }

    private MediaInfo probe(String src) {
        MediaInfo info = new MediaInfo(src);
        if (!info.prepare()) return null;
        return info;
    }

    private void postPercent(int percent) {
        final OnProgessListener l = progressListener;
        if (l == null || percent == lastPercent) return;
        lastPercent = percent;
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> l.onProgress(this, percent));
    }

    private static List<String> cmd(String... args) {
        return new ArrayList<>(Arrays.asList(args));
    }

    private static String num(float v) {
        return String.format(Locale.US, "%.3f", v);
    }
}
