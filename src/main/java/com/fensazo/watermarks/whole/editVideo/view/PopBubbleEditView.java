package com.fensazo.watermarks.whole.editVideo.view;

/**
 * Editor of a bubble's text; the video screen keeps a field of this type.
 */
public class PopBubbleEditView {
}
