/*
 * A page item with a position, a glyph and render parameters, all set by callers.
 */
package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.RenderParams;

public final class PageItem {
    public int x;
    public int y;
    public Glyph shape;
    public RenderParams picture;
}
