package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.RenderParams;

/**
 * A glyph placed on a reflowed line: the glyph, the font and size it is drawn with and its width.
 */
public final class GlyphSlot {
    public Glyph glyph;
    public RenderParams font;
    public int size;
    public int width;
}
