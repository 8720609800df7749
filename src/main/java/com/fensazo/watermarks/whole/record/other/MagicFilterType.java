package com.fensazo.watermarks.whole.record.other;

/**
 * Colour filter applied to a video; NONE leaves the picture as it is.
 */
public enum MagicFilterType {
    NONE
}
