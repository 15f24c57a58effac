package com.fenvidor.android.pdf.blocker;

import com.fenvidor.android.pdf.render.RenderParams;

import java.util.HashMap;
import java.util.Vector;

/**
 * A page's content split into blocks for reflow, the layouts made from them, the decorations drawn
 * with them, and the fonts shared by the page's reflowed text.
 */
public final class BlockPage {
    public Vector<ContentBlock> blocks = new Vector<>(20, 10);
    public Vector<PageLayout> layouts;
    public Vector<PageLayout> decorations;
    public HashMap<Integer, RenderParams> fontCache = new HashMap<>();
    public boolean reversed;
    public boolean ignoreColors;
    public boolean hideImages;
}
