/*
 * Records one registered font file and the arguments that BaseFont.createFont will receive for it.
 */
package com.lordedor.android.pdf;

import com.lowagie.text.pdf.BaseFont;

/**
 * @see PdfFontManager
 */
public final class FontEntry {
    public String fontPath;
    public String encoding;
    public boolean embedded;
    public boolean cached;
    public byte[] ttfData;
    public byte[] pfbData;

    public FontEntry(final String fontPath) {
        this.fontPath = fontPath;
        // Each entry starts with Identity-H encoding, embedding and caching on, and null byte
        // arrays.
        this.encoding = BaseFont.IDENTITY_H;
        this.embedded = true;
        this.cached = true;
    }
}
