package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.cpdf.CachedFont;

/**
 * A glyph placed on a reflowed line: the glyph, the font and size it is drawn with and its width.
 */
public final class GlyphSlot {
    public Glyph glyph;
    public CachedFont font;
    public int size;
    public int width;
}
