package com.fensazo.watermarks.whole.editpic.marker.models;

/**
 * An enum describing the type of an edited view.
 *
 */
public enum ViewType {
    /**
     * Brush drawing
     */
    BRUSH,
    /**
     * Text
     */
    TEXT,
    /**
     * Image
     */
    IMAGE,
    /**
     * Eraser
     */
    ERASER,
    /**
     * Close brush
     */
    CLOSE_BRUSH,;
}
