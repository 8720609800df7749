// Stand-in for LanSoSDK's MediaInfo (not served by any registry): reads the stream details with
// Debian's ffprobe.
package com.lansosdk.videoeditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class MediaInfo {
    public final String filePath;

    public String vCodecName;
    public String vPixelFmt;
    public int vWidth;
    public int vHeight;
    public int vBitRate;
    public float vFrameRate;
    public float vDuration;

    public String aCodecName;
    public float aDuration;

    public MediaInfo(String path) {
        this.filePath = path;
    }

    /** Fills the fields from the file's first video and audio streams; false when the file is missing or unreadable. */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) return false;
        String json = FfmpegProcess.probe("-v", "error", "-of", "json", "-show_entries",
                "format=duration:stream=codec_type,codec_name,width,height,pix_fmt,bit_rate,avg_frame_rate,duration",
                filePath);
        if (json == null) return false;
        try {
            JSONObject root = new JSONObject(json);
            float formatDuration = (float) root.optJSONObject("format").optDouble("duration", 0);
            JSONArray streams = root.optJSONArray("streams");
            boolean hasVideo = false, hasAudio = false;
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                float d = (float) s.optDouble("duration", formatDuration);
                if (!hasVideo && "video".equals(s.optString("codec_type"))) {
                    hasVideo = true;
                    vCodecName = s.optString("codec_name", null);
                    vPixelFmt = s.optString("pix_fmt", null);
                    vWidth = s.optInt("width");
                    vHeight = s.optInt("height");
                    vBitRate = s.optInt("bit_rate");
                    vFrameRate = rate(s.optString("avg_frame_rate"));
                    vDuration = d;
                } else if (!hasAudio && "audio".equals(s.optString("codec_type"))) {
                    hasAudio = true;
                    aCodecName = s.optString("codec_name", null);
                    aDuration = d;
                }
            }
            return hasVideo || hasAudio;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    private static float rate(String fraction) {
        String[] p = fraction.split("/");
        try {
            float den = p.length == 2 ? Float.parseFloat(p[1]) : 1;
            return den == 0 ? 0 : Float.parseFloat(p[0]) / den;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
