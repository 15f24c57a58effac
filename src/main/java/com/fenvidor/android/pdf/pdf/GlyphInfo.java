package com.fenvidor.android.pdf.pdf;

/** One glyph of a standard font's metrics: its name and advance width (in 1/1000 em). */
public final class GlyphInfo {
    public final String name;
    public final int width;

    public GlyphInfo(String name, int width) {
        this.name = name;
        this.width = width;
    }
}
