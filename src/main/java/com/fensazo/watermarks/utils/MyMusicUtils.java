/*
 * Mixes a music file into a video with ffmpeg and reports the outcome through the caller's
 * listener. music() opens the video with MediaExtractor only to inspect its tracks. It builds one
 * of two argument lists, depending on whether an audio track exists, and then releases the
 * extractor. It passes the arguments and the video's duration to execCmd, which runs them through
 * FFmpegCmd.
 */
package com.fensazo.watermarks.utils;

import Jni.FFmpegCmd;
import Jni.TrackUtils;
import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;

public class MyMusicUtils {

    public static void execCmd(CmdList cmd, long duration, final OnEditorListener onEditorListener) {
        String[] cmds = cmd.toArray(new String[cmd.size()]);
        // The arguments are joined with no separator between them, and the result is used only for
        // the log line.
        String str = "";
        for (String s : cmds) {
            str= str + s;
        }
        Log.v("EpMediaF","cmd:"+str);
        // Each callback is relayed as it is, so onEditorListener must not be null.
        FFmpegCmd.exec(cmds, duration, new OnEditorListener() {
            @Override
            public void onSuccess() {

                onEditorListener.onSuccess();
            }

            @Override
            public void onFailure() {

                onEditorListener.onFailure();
            }

            @Override
            public void onProgress(float progress) {

                onEditorListener.onProgress(progress);
            }
        });
    }

    /**
     * 音视频融合
     */
    public static void music(String videoPath, String musicPath, String outputFilePath,
                             float originVolume, float musicVolume, final OnEditorListener onEditorListener) {
        MediaExtractor videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
            // If the video cannot be opened, the listener is told the job failed.
            onEditorListener.onFailure();
            return;
        }
        int audioTrackIndex = TrackUtils.selectAudioTrack(videoExtractor);
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg");
        cmd.append("-y");
        cmd.append("-i").append(videoPath);

        // For a silent video, the music becomes the second input, trimmed to the video's length,
        // and both streams are copied without re-encoding, so neither volume argument is used.
        if (audioTrackIndex == -1) {
            MediaFormat videoFormat = videoExtractor.getTrackFormat(TrackUtils.selectVideoTrack(videoExtractor));
            // KEY_DURATION is in microseconds: for example, 12,500,000 divided by 1000 twice gives
            // 12.5 seconds for -t.
            float videoDuration = videoFormat.getLong(MediaFormat.KEY_DURATION) / 1000.f / 1000.f;
            cmd.append("-ss").append("0");
            cmd.append("-t").append(videoDuration);
            cmd.append("-i").append(musicPath).append("-acodec").append("copy").append("-vcodec").append("copy");
        } else {
            // For a video with sound, both audio streams become 44100 Hz stereo float with their
            // own volume, and the music loops without end. amix stops with the first input, so the
            // output keeps the video's length, and video is copied from input 0.
            StringBuilder stringBuilder = new StringBuilder();
            cmd.append("-i").append(musicPath);
            stringBuilder.append("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=").append(originVolume).append("[a0];");
            stringBuilder.append("[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=").append(musicVolume).append(",aloop=loop=-1:size=2e+09[a1];");
            stringBuilder.append("[a0][a1]amix=inputs=2:duration=first[aout]");
            cmd.append("-filter_complex").append(stringBuilder.toString())
                    .append("-map").append("[aout]")
                    .append("-ac").append("2")
                    .append("-c:v").append("copy")
                    .append("-map").append("0:v:0");
        }
        cmd.append(outputFilePath);
        videoExtractor.release();
        long duration = VideoUitls.getDuration(videoPath);
        execCmd(cmd,duration, onEditorListener);

    }
}
