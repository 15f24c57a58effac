package com.fenvidor.android.common.dex.pdf;

import android.graphics.Canvas;

/**
 * Writes an IPdfDocument to a file (com.lordedor.android.pdf.PdfWriter); each page is drawn on
 * the Canvas it creates, which maps the source area onto the page.
 */
public interface IPdfWriter {
    Canvas createCanvas(float targetLeft, float targetTop, float targetWidth, float targetHeight,
                        float sourceRight, float sourceBottom, int width, int height,
                        boolean isRTL, boolean isMirrored, float textSizeMultiple);
}
