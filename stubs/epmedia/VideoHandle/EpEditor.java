// Stand-in for EpMedia's EpEditor (not served by any registry): builds ffmpeg commands from
// EpVideo and OutputOption and runs them through FFmpegCmd (Debian's ffmpeg). Each call returns
// at once; the listener hears the result from a worker thread.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

public class EpEditor {

    public enum PTS {
        ALL
    }

    public static class OutputOption {
        public final String outPath;
        /** Frames per second; 0 keeps the source's. */
        public int frameRate;
        /** Video bit rate in Mbit/s; 0 lets the encoder pick by quality. */
        public int bitRate;
        private int width;
        private int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /** Encoder options and the output path, closing a command. */
        void appendTo(CmdList cmd) {
            if (frameRate > 0) cmd.append("-r").append(String.valueOf(frameRate));
            if (bitRate > 0) cmd.append("-b:v").append(bitRate + "M");
            cmd.append("-c:v").append("libx264").append("-preset").append("veryfast")
                    .append("-pix_fmt").append("yuv420p").append("-c:a").append("aac").append(outPath);
        }
    }

    /** Re-encodes the clip with its rotation applied, scaled to the option's size when one is set. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        long duration = VideoUitls.getDuration(video.getVideoPath());
        if (duration <= 0) {
            listener.onFailure();
            return;
        }
        String vf = video.filters() + (option.width > 0 && option.height > 0
                ? "scale=" + even(option.width) + ":" + even(option.height) + "," : "");
        CmdList cmd = new CmdList().append("ffmpeg").append("-y").append("-i").append(video.getVideoPath());
        if (!vf.isEmpty()) cmd.append("-vf").append(vf.substring(0, vf.length() - 1));
        option.appendTo(cmd);
        FFmpegCmd.exec(cmd.toArray(new String[0]), duration, listener);
    }

    /**
     * Joins the clips one after another, each fitted (letterboxed) into the option's size. Clips
     * without sound get silence when any clip has sound.
     */
    public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
        long total = 0;
        List<Long> durations = new ArrayList<>();
        boolean anyAudio = false;
        for (EpVideo v : videos) {
            long d = VideoUitls.getDuration(v.getVideoPath());
            if (d <= 0) {
                listener.onFailure();
                return;
            }
            durations.add(d);
            total += d;
            anyAudio |= hasAudio(v.getVideoPath());
        }
        int w = even(option.width), h = even(option.height);
        CmdList cmd = new CmdList().append("ffmpeg").append("-y");
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            EpVideo v = videos.get(i);
            cmd.append("-i").append(v.getVideoPath());
            graph.append(String.format(Locale.US, "[%d:v]%sscale=%d:%d:force_original_aspect_ratio=decrease,"
                    + "pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=%d,format=yuv420p[v%d];",
                    i, v.filters(), w, h, w, h, option.frameRate > 0 ? option.frameRate : 30, i));
            concat.append("[v").append(i).append("]");
            if (anyAudio) {
                if (hasAudio(v.getVideoPath())) {
                    graph.append("[").append(i).append(":a]");
                } else {
                    graph.append(String.format(Locale.US, "anullsrc=r=44100:cl=stereo,atrim=duration=%.3f,",
                            durations.get(i) / 1e6));
                }
                graph.append("aformat=sample_rates=44100:channel_layouts=stereo[a").append(i).append("];");
                concat.append("[a").append(i).append("]");
            }
        }
        graph.append(concat).append("concat=n=").append(videos.size()).append(":v=1:a=").append(anyAudio ? 1 : 0)
                .append("[v]").append(anyAudio ? "[a]" : "");
        cmd.append("-filter_complex").append(graph.toString()).append("-map").append("[v]");
        if (anyAudio) cmd.append("-map").append("[a]");
        option.appendTo(cmd);
        FFmpegCmd.exec(cmd.toArray(new String[0]), total, listener);
    }

    /** Plays the clip times as fast (0.5 = half speed), pictures and sound together. */
    public static void changePTS(String in, String out, float times, PTS pts, OnEditorListener listener) {
        long duration = VideoUitls.getDuration(in);
        if (duration <= 0 || times <= 0) {
            listener.onFailure();
            return;
        }
        String graph = String.format(Locale.US, "[0:v]setpts=PTS/%f[v]", times);
        CmdList cmd = new CmdList().append("ffmpeg").append("-y").append("-i").append(in);
        boolean audio = hasAudio(in);
        if (audio) {
            // atempo takes 0.5..100 per stage, so slower rates are chained from 0.5 steps.
            StringBuilder tempo = new StringBuilder();
            float rest = times;
            for (; rest < 0.5f; rest /= 0.5f) tempo.append("atempo=0.5,");
            graph += String.format(Locale.US, ";[0:a]%satempo=%f[a]", tempo, rest);
        }
        cmd.append("-filter_complex").append(graph).append("-map").append("[v]");
        if (audio) cmd.append("-map").append("[a]");
        // Every frame kept at its new time; the source's frame rate would drop or repeat frames.
        cmd.append("-vsync").append("vfr").append("-enc_time_base:v").append("1:1000");
        OutputOption option = new OutputOption(out);
        option.appendTo(cmd);
        FFmpegCmd.exec(cmd.toArray(new String[0]), (long) (duration / times), listener);
    }

    private static int even(int v) {
        return v & ~1;
    }

    /** Whether ffprobe finds an audio stream in the file. */
    private static boolean hasAudio(String path) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=codec_type", "-of", "csv=p=0", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
            return p.waitFor() == 0 && line != null && !line.trim().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
