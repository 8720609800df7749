package com.fensazo.watermarks.whole.editVideo.mediacodec;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fensazo.watermarks.whole.createVideoByVoice.localEdit.VideoPreviewView;
import com.fensazo.watermarks.whole.editVideo.view.BaseImageView;
import com.fensazo.watermarks.whole.record.other.MagicFilterType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the video with its overlay items burned in. Each item is drawn, as placed over the
 * preview, into a transparent PNG the size of the shown video picture; ffmpeg (run as a separate
 * process) scales each PNG to the video frame and lays it over the frames between the item's
 * start and end time, re-encoding the picture with x264 and copying the sound.
 */
public class VideoClipper {

    private static final String TAG = "VideoClipper";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private String inputVideoPath;
    private String outputVideoPath;
    private MagicFilterType filterType = MagicFilterType.NONE;
    private OnVideoCutFinishListener onVideoCutFinishListener;
    private OnCloseDialogListener onCloseDialogListener;

    public void setInputVideoPath(String inputVideoPath) {
        this.inputVideoPath = inputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

    /**
     * Colour filter for the output; NONE leaves the picture as it is.
     */
    public void setFilterType(MagicFilterType filterType) {
        this.filterType = filterType;
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        this.onVideoCutFinishListener = listener;
    }

    /**
     * Called on the main thread when the video cannot be written.
     */
    public void setOnCloseDialogListener(OnCloseDialogListener listener) {
        this.onCloseDialogListener = listener;
    }

    /**
     * Writes the part from startUs to endUs (microseconds; an end not after the start means to
     * the end of the video) with the items drawn in. The items are drawn into pictures on the
     * calling thread; the encoding runs on its own thread, which reports progress (0..1) and the
     * finish to the OnVideoCutFinishListener.
     */
    public void clipVideo(long startUs, long endUs, ArrayList<BaseImageView> views, Resources resources) throws IOException {
        List<File> pictures = new ArrayList<>();
        List<String> spans = new ArrayList<>();
        for (BaseImageView view : views) {
            if (view.getBitmap() == null) {
                continue;
            }
            pictures.add(drawItem(view));
            double from = (view.getStartTime() * 1000 - startUs) / 1_000_000.0;
            double to = (view.getEndTime() * 1000 - startUs) / 1_000_000.0;
            spans.add(String.format(Locale.US, "between(t,%.3f,%.3f)", from, to));
        }
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-y");
        if (startUs > 0) {
            command.add("-ss");
            command.add(seconds(startUs));
        }
        if (endUs > startUs) {
            command.add("-t");
            command.add(seconds(endUs - startUs));
        }
        command.add("-i");
        command.add(inputVideoPath);
        if (pictures.isEmpty()) {
            command.add("-c");
            command.add("copy");
        } else {
            StringBuilder graph = new StringBuilder();
            String base = "[0:v]";
            for (int i = 1; i <= pictures.size(); i++) {
                command.add("-i");
                command.add(pictures.get(i - 1).getAbsolutePath());
                graph.append('[').append(i).append(":v]").append(base)
                        .append("scale2ref=w=main_w:h=main_h[ov").append(i).append("][base").append(i).append("];")
                        .append("[base").append(i).append("][ov").append(i).append("]overlay=0:0:enable='")
                        .append(spans.get(i - 1)).append("'[v").append(i).append(']');
                if (i < pictures.size()) {
                    graph.append(';');
                }
                base = "[v" + i + "]";
            }
            command.add("-filter_complex");
            command.add(graph.toString());
            command.add("-map");
            command.add(base);
            command.add("-map");
            command.add("0:a?");
            command.add("-c:v");
            command.add("libx264");
            command.add("-preset");
            command.add("veryfast");
            command.add("-pix_fmt");
            command.add("yuv420p");
            command.add("-c:a");
            command.add("copy");
        }
        command.add(outputVideoPath);
        long durationMs = endUs > startUs ? (endUs - startUs) / 1000 : 0;
        new Thread(() -> encode(command, durationMs, pictures), "VideoClipper").start();
    }

    private static String seconds(long us) {
        return String.format(Locale.US, "%.3f", us / 1_000_000.0);
    }

    /**
     * Draws the item into a transparent picture covering the shown video picture, so that the
     * picture maps onto the video frame by scaling alone.
     */
    private File drawItem(BaseImageView view) throws IOException {
        Rect shown = shownVideoRect(view);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, shown.width()), Math.max(1, shown.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(view.getX() - shown.left, view.getY() - shown.top);
        view.drawContent(canvas);
        File file = File.createTempFile("overlay", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bitmap.recycle();
        return file;
    }

    /**
     * Where the video picture is shown, in the coordinates of the item's parent: the preview
     * next to the item, or else the whole parent.
     */
    private static Rect shownVideoRect(BaseImageView view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof VideoPreviewView) {
                    Rect rect = ((VideoPreviewView) child).getDisplayRect();
                    if (!rect.isEmpty()) {
                        return rect;
                    }
                }
            }
            return new Rect(0, 0, group.getWidth(), group.getHeight());
        }
        return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    private void encode(List<String> command, long durationMs, List<File> pictures) {
        boolean ok = false;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            long total = durationMs;
            StringBuilder line = new StringBuilder();
            StringBuilder tail = new StringBuilder();
            try (InputStream in = process.getInputStream()) {
                int c;
                while ((c = in.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    String text = line.toString();
                    line.setLength(0);
                    tail.append(text).append('\n');
                    if (tail.length() > 4000) {
                        tail.delete(0, tail.length() - 4000);
                    }
                    Matcher duration = DURATION.matcher(text);
                    if (total <= 0 && duration.find()) {
                        total = millis(duration);
                    }
                    Matcher time = TIME.matcher(text);
                    if (total > 0 && time.find() && onVideoCutFinishListener != null) {
                        onVideoCutFinishListener.onProgress(Math.min(1f, millis(time) / (float) total));
                    }
                }
            }
            int exit = process.waitFor();
            ok = exit == 0 && new File(outputVideoPath).length() > 0;
            if (!ok) {
                Log.e(TAG, "ffmpeg exit " + exit + ":\n" + tail);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot run ffmpeg", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            for (File picture : pictures) {
                picture.delete();
            }
        }
        if (ok) {
            if (onVideoCutFinishListener != null) {
                onVideoCutFinishListener.onFinish();
            }
        } else if (onCloseDialogListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> onCloseDialogListener.onCloseDialog());
        }
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }

    public interface OnVideoCutFinishListener {
        void onFinish();

        void onProgress(float percent);
    }

    public interface OnCloseDialogListener {
        void onCloseDialog();
    }
}
