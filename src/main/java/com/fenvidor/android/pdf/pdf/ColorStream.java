package com.fenvidor.android.pdf.pdf;

/**
 * JPXDecode (JPEG 2000) data. The engine has no JPEG 2000 decoder in its files; this plain
 * stand-in logs that once and hands the image no samples, so a page with such an image still
 * draws its other content.
 */
final class ColorStream extends FilterStream {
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
}
