package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.render.PdfProgressListener;

/**
 * JPXDecode (JPEG 2000) data. The engine has no JPEG 2000 decoder in its files; this plain
 * stand-in logs that once and hands the image no samples, so a page with such an image still
 * draws its other content.
 */
final class ColorStream extends FilterStream {
    /** What the image decoder reads back after prepare; no samples are decoded, so both stay 0. */
    int columns;
    int components;

    public ColorStream(PdfStream stream) {
        super(stream);
        PdfLog.logError(stream.getObjectNumber(), "JPXDecode images are not decoded");
    }

    @Override
    public final int read() {
        return -1;
    }

    @Override
    public final int peek() {
        return -1;
    }

    @Override
    public final void reset() {
        this.source.reset();
    }

    /** Sets up row reading at the given subsampling step and returns the step used. */
    final int prepare(int step, boolean indexed, PdfProgressListener listener) {
        return step;
    }

    /** Fills one row of pixels; there are none to give, so it reports failure. */
    final boolean readRow(int[] line, PdfProgressListener listener) {
        return false;
    }

    final void close() {
        finish();
    }
}
