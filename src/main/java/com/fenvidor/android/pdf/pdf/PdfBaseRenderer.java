package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.blocker.BlockPage;
import com.fenvidor.android.pdf.blocker.PageLayout;
import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.render.Reflower;

import java.util.Vector;

/**
 * The document side of PdfPageRenderer, written from its callers: it holds the open document
 * (PdfDocumentHolder), closes it, and gives each page's size and rotation from the page tree.
 * Sizes are in hundredths of a point, pages are counted from 1.
 */
public abstract class PdfBaseRenderer {
    public PdfDocumentHolder document;
    /** The pages split into blocks for reflow (reading view). */
    public final Reflower reflower = new Reflower(this);

    protected PdfBaseRenderer(PdfDocumentHolder document) {
        this.document = document;
    }

    /** The page's text layout, once its content has been read; null before. */
    public abstract PageTextLayout getTextLayout(int page);

    /** Whether no document is open yet (it is still being read). */
    public final boolean isParsing() {
        return this.document == null;
    }

    /** Whether page is outside the open document (pages count from 1). */
    public final boolean isPageInvalid(int page) {
        PdfDocumentHolder holder = this.document;
        return holder == null || page < 1 || page > holder.catalog.pages.size();
    }

    /** Whether the page's content came out empty (PageCache.setPageContent marks it): nothing to draw or flow. */
    public final boolean isPageSkipped(int page) {
        PageCache store = this instanceof PdfPageRenderer ? ((PdfPageRenderer) this).pageStore : null;
        PageEntry entry = store != null ? store.getOrCreateEntry(page) : null;
        return entry != null && entry.emptyContent;
    }

    /** The reflowed layouts of the page, as DocumentRenderer last laid them out; null before. */
    public final Vector<PageLayout> getBlockerItems(int page) {
        BlockPage blockPage = this.reflower.getBlockPage(page);
        return blockPage == null ? null : blockPage.layouts;
    }

    public void closeFile() {
        PdfDocumentHolder holder = this.document;
        if (holder != null) {
            holder.close();
            this.document = null;
        }
        this.reflower.clear();
    }

    /** Whether the document lets its text be copied: the owner, or permission bit 5 (0x10). */
    public final boolean canCopy() {
        if (this.document == null) {
            return false;
        }
        CrossReferenceTable xref = this.document.xref;
        return xref.ownerAccess || (xref.permissions & 0x10) != 0;
    }

    /** The open document's permissions, or null without a document. */
    public final PdfPermissions getPermissions() {
        if (this.document == null) {
            return null;
        }
        CrossReferenceTable xref = this.document.xref;
        return new PdfPermissions(xref.permissions, xref.ownerAccess);
    }

    private Page pageOf(int page) throws BadPageNumException {
        Page pageObject = this.document == null ? null : this.document.catalog.getPage(page);
        if (pageObject == null) {
            throw new BadPageNumException();
        }
        return pageObject;
    }

    public final int getPageWidth(int page) throws BadPageNumException {
        BoundingBox box = pageOf(page).getMediaBox();
        return box.x2 - box.x1;
    }

    public final int getPageHeight(int page) throws BadPageNumException {
        BoundingBox box = pageOf(page).getMediaBox();
        return box.y2 - box.y1;
    }

    public final int getPageRotation(int page) throws BadPageNumException {
        return pageOf(page).getRotation();
    }
}
