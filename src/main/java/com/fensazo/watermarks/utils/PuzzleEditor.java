package com.fensazo.watermarks.utils;

import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts several clips side by side in one frame for the splice screen.
 */
public class PuzzleEditor extends VideoEditor {

    /**
     * Fits each clip, keeping its aspect ratio, into an equal cell of a width x height canvas:
     * stacked top to bottom for themeId 0, left to right for themeId 1, at 30 frames per second.
     * The sound is the first clip's, if it has any. Blocks; returns the output path, or null when
     * a clip cannot be read or encoding fails.
     */
    public String executeScaleVideo(int width, int height, List<String> videos, int themeId) {
        int n = videos.size();
        int cellW = themeId == 0 ? width & ~1 : (width / n) & ~1;
        int cellH = themeId == 0 ? (height / n) & ~1 : height & ~1;
        List<String> cmd = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < n; i++) {
            if (!new MediaInfo(videos.get(i)).prepare()) {
                return null;
            }
            cmd.add("-i");
            cmd.add(videos.get(i));
            graph.append("[").append(i).append(":v]scale=").append(cellW).append(":").append(cellH)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(cellW).append(":").append(cellH)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30,format=yuv420p[v").append(i).append("];");
            cells.append("[v").append(i).append("]");
        }
        graph.append(cells).append(themeId == 0 ? "vstack" : "hstack").append("=inputs=").append(n).append("[v]");
        cmd.add("-filter_complex");
        cmd.add(graph.toString());
        cmd.add("-map");
        cmd.add("[v]");
        cmd.add("-map");
        cmd.add("0:a:0?");
        cmd.add("-c:a");
        cmd.add("aac");
        return executeAutoSwitch(cmd);
    }
}
