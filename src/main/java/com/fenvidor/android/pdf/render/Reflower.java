package com.fenvidor.android.pdf.render;

import com.fenvidor.android.pdf.blocker.BlockPage;
import com.fenvidor.android.pdf.blocker.ContentBlock;
import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.pdf.PdfBaseRenderer;

import java.util.HashMap;

/**
 * Splits a page's text layout into the blocks that DocumentRenderer reflows: one ContentBlock per
 * zone of the layout (kind 1 text with its runs, 2 images and paths, 3 other), in the layout's
 * order, kept per page until the document closes. Written from DocumentRenderer, which reads
 * getBlockPage and fills the page's layouts.
 */
public final class Reflower {
    private final PdfBaseRenderer renderer;
    private final HashMap<Integer, BlockPage> pages = new HashMap<>();

    public Reflower(PdfBaseRenderer renderer) {
        this.renderer = renderer;
    }

    /** The page's blocks, or null while the page has no text layout yet. */
    public synchronized BlockPage getBlockPage(int page) {
        BlockPage blockPage = this.pages.get(page);
        if (blockPage != null) {
            return blockPage;
        }
        PageTextLayout layout = this.renderer.getTextLayout(page);
        if (layout == null || layout.zones == null) {
            return null;
        }
        blockPage = new BlockPage();
        for (TextLine zone : layout.zones) {
            ContentBlock block = new ContentBlock();
            block.type = zone.type;
            // A text zone keeps its runs' direction where the layout stores it (spacing).
            block.direction = zone.type == 1 ? zone.spacing : 0;
            block.color = -1;
            block.left = zone.left;
            block.top = zone.top;
            block.right = zone.right;
            block.bottom = zone.bottom;
            block.items.addAll(zone.items);
            blockPage.blocks.addElement(block);
        }
        this.pages.put(page, blockPage);
        return blockPage;
    }

    public synchronized void clear() {
        this.pages.clear();
    }
}
