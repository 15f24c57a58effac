package com.fenvidor.android.calcchart.view.util;

import android.graphics.Paint;

/**
 * Measures text width with a Paint, splitting long text into chunks whose size is set by setPaint.
 */
public final class TextMeasurer {
    private int chunkSize;
    private Paint paint;

    /**
     * Measures a string's width with the currently set Paint.
     * @param text The text to measure
     */
    public final float measure(String text) {
        int length = text.length();
        int chunkSize = this.chunkSize;
        Paint paint = this.paint;

        if (length < chunkSize) {
            return paint.measureText(text);
        }

        // Long text is measured in pieces of chunkSize characters.
        float total = 0.0F;
        int offset = 0;
        int chunkCount = length / chunkSize;

        for (int i = 0; i < chunkCount; i++) {
            int nextOffset = offset + chunkSize;
            total += paint.measureText(text, offset, nextOffset);
            offset = nextOffset;
        }

        // This adds the remainder after the last whole chunk, which is empty when length is a
        // multiple of chunkSize.
        return total + paint.measureText(text, offset, length);
    }

    /**
     * Sets the text paint to use for measurement.
     */
    public final void setPaint(Paint paint) {
        if (paint == null) {
            throw new NullPointerException("null parameter");
        }

        int charWidth = (int) (paint.measureText("W") * 2.0F + 0.5F);
        // Chunks are sized so that chunkSize characters at twice the width of "W" stay within
        // 32767. For example, a "W" of 10.0 px gives charWidth 20 and chunkSize 1638.
        this.chunkSize = 32767 / charWidth;
        this.paint = paint;
    }
}
