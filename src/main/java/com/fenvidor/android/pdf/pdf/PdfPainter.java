/*
 * Callback hooks for drawing operations, most taking the current GraphicsState. Most of them do
 * nothing here, so a subclass overrides only what it draws. The class also holds shared state: the
 * current matrix and its inverse, set by setMatrix; an operation counter, reset by prepare and
 * raised by countOp; and an optional progress listener used for cancellation checks and progress
 * updates. The image hooks return null. When told to skip, the inline image and mask hooks still
 * read past the image data.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.render.PdfProgressListener;

abstract class PdfPainter {
    public PdfPageRenderer state;
    public PdfProgressListener renderer = null;
    float[] matrix = new float[6];
    private float[] inverse = new float[6];
    public static int minSize = 25;
    /**
     * Magnitude limit on scaled matrix entries, used by isAxisAligned.
     */
    public static int maxSize = 1600;
    private int opCount = 0;

    public PdfPainter() {
    }

    public void beginGroup() {
    }

    public void beginMarkedContent(GraphicsState graphicsState) {
    }

    public void beginPage() {
    }

    public void beginText() {
    }

    public void clipPath(GraphicsState graphicsState) {
    }

    public void closePath(GraphicsState graphicsState) {
    }

    public void curveTo(GraphicsState graphicsState) {
    }

    public void drawChar(GraphicsState graphicsState, float f2, float f3, float f4, float f5, char c2, char c3, float[] fArr) {
    }

    public void drawGlyph(GraphicsState graphicsState, float f2, float f3, float f4, float f5, float f6, float f7, char c2, char c3) {
    }

    public void drawGlyphs(GraphicsState graphicsState, boolean z) {
    }

    public void drawText(GraphicsState graphicsState, char[] cArr, char[] cArr2, float[] fArr, float f2, int i2) {
    }

    public void drawXObject(GraphicsState graphicsState) {
    }

    public void endGroup() {
    }

    public void endInline(GraphicsState graphicsState) {
    }

    public void endMarkedContent(GraphicsState graphicsState) {
    }

    public void endPage() {
    }

    public void endText() {
    }

    public void fillPath(GraphicsState graphicsState) {
    }

    public void fillShape(GraphicsState graphicsState, boolean z) {
    }

    public void flush() {
    }

    public boolean isOpaque() {
        return false;
    }

    public void lineTo(GraphicsState graphicsState) {
    }

    public void moveTo(GraphicsState graphicsState) {
    }

    public void restoreState() {
    }

    public void saveState(GraphicsState graphicsState) {
    }

    public void setColor(GraphicsState graphicsState) {
    }

    public void setDash(GraphicsState graphicsState) {
    }

    public void setExtGState(GraphicsState graphicsState, RgbColor rgbColor) {
    }

    public void setLineWidth(GraphicsState graphicsState) {
    }

    public void setRenderMode(GraphicsState graphicsState) {
    }

    public void setShading(boolean z, PdfFunction pdfFunction, ColorConverter colorConverter) {
    }

    public void setSoftMask(GraphicsState graphicsState, boolean z) {
    }

    public void setupTiling(ColorSpace colorSpace, boolean z, boolean z2, boolean z3) {
    }

    public void strokePath(GraphicsState graphicsState) {
    }

    public void strokeShape(GraphicsState graphicsState, boolean z) {
    }

    /**
     * Passes false for skip, so the default reads none of the image data and returns null.
     */
    public com.fenvidor.android.pdf.render.ImageElement drawImage(GraphicsState graphicsState, Object obj, PdfStream pdfStream, int width, int height, ImageColorMap colorMap, PdfStream pdfStream2, int i4, int i5, boolean z, boolean z2) {
        return drawInlineImage(graphicsState, obj, pdfStream, width, height, colorMap, null, false, z2);
    }

    public com.fenvidor.android.pdf.render.ImageElement drawInlineImage(GraphicsState graphicsState, Object obj, PdfStream pdfStream, int width, int height, ImageColorMap colorMap, int[] iArr, boolean skip, boolean z2) {
        if (skip) {
            // consume the image data without drawing it
            pdfStream.reset();
            // Bytes per row round up to whole bytes. Width 10 with 3 components of 8 bits gives
            // (240 + 7) / 8 = 30 bytes, so height 5 reads 150 bytes. Width 3 with one 1-bit
            // component still takes 1 byte per row.
            int rowBytes = (((width * colorMap.numComponents) * colorMap.bitsPerComponent) + 7) / 8;
            for (int i = 0; i < rowBytes * height; i++) {
                pdfStream.read();
            }
            pdfStream.finish();
        }
        return null;
    }

    public com.fenvidor.android.pdf.render.ImageElement drawMask(GraphicsState graphicsState, Object obj, PdfStream pdfStream, int width, int height, boolean z, boolean skip, boolean z3) {
        if (skip) {
            // consume the mask data without drawing it
            pdfStream.reset();
            // One bit per pixel, rounded up per row: width 10 reads 2 bytes per row.
            int rowBytes = (width + 7) / 8;
            for (int i = 0; i < rowBytes * height; i++) {
                pdfStream.read();
            }
            pdfStream.finish();
        }
        return null;
    }

    public com.fenvidor.android.pdf.render.ImageElement drawPattern(PdfProgressListener pdfProgressListener, GraphicsState graphicsState, Object obj, PdfStream pdfStream, int i2, int i3, ImageColorMap colorMap, PdfStream pdfStream2, int i4, int i5, ImageColorMap colorSpace22, boolean z) {
        return null;
    }

    public boolean isReady() {
        return true;
    }

    public final void countOp() {
        this.opCount++;
    }

    /**
     * Returns false when no listener is attached.
     */
    public final boolean isCancelled() {
        PdfProgressListener listener = this.renderer;
        if (listener != null) {
            return listener.pdfCancelled();
        }
        return false;
    }

    /**
     * The first argument is ignored: the listener always receives 6 as its first value, with
     * progress second.
     */
    public final void notifyUpdate(int i, int progress) {
        PdfProgressListener listener = this.renderer;
        if (listener != null) {
            listener.pdfUpdate(6, progress);
        }
    }

    /**
     * The arguments are ignored here; only the operation counter is reset.
     */
    public void prepare(int i, GraphicsState graphicsState) {
        this.opCount = 0;
    }

    /**
     * Returns false when both scaled[3] and scaled[0] lie outside -maxSize..maxSize. Otherwise it
     * returns true only when the off-diagonal entries scaled[1] and scaled[2] are zero. With
     * maxSize 1600, [2000 0 0 2000] gives false and [2000 0 0 100] gives true.
     */
    public static boolean isAxisAligned(GraphicsState graphicsState) {
        int[] scaled = graphicsState.scaledMatrix;
        int scaleY = scaled[3];
        int limit = maxSize;
        if (scaleY > limit || scaleY < (-limit)) {
            int scaleX = scaled[0];
            if (scaleX > limit || scaleX < (-limit)) {
                return false;
            }
        }
        return scaled[1] == 0 && scaled[2] == 0;
    }

    /**
     * Copies the six affine values a b c d e f and stores their inverse using 1 / (ad - bc).
     * Example: [2 0 0 4 10 20] has determinant 8, giving the inverse [0.5 0 0 0.25 -5 -5], which
     * maps x' = 2x + 10 back to x = 0.5x' - 5. Because this is float division, a zero determinant
     * gives infinite or NaN entries rather than an exception.
     */
    public final void setMatrix(float[] values) {
        for (int i = 0; i < 6; i++) {
            this.matrix[i] = values[i];
        }
        float[] m = this.matrix;
        float a = m[0];
        float d = m[3];
        float[] inv = this.inverse;
        float b = m[1];
        float c = m[2];
        float invDet = 1.0f / ((a * d) - (b * c));
        inv[0] = d * invDet;
        inv[1] = (-b) * invDet;
        inv[2] = (-c) * invDet;
        inv[3] = a * invDet;
        inv[4] = ((m[2] * m[5]) - (m[3] * m[4])) * invDet;
        inv[5] = ((m[1] * m[4]) - (m[0] * m[5])) * invDet;
    }
}
