package com.fensazo.watermarks.interfaces;

/**
 * Called when URL parsing ends, with the video address it produced ("" when there is none).
 */
public interface OnUrlParserFinishListener {
    void onUrlParserFinish(String videoUrl);
}
