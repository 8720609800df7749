package com.fensazo.watermarks.interfaces;

/**
 * Called when URL parsing ends, with the user id it produced.
 */
public interface OnUrlParserFinishListener {
    void onUrlParserFinish(String userId);
}
