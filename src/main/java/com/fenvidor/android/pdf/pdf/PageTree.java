package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

/**
 * The pages of the document in order, read by walking the /Pages tree from its root; each page
 * inherits its boxes, rotation and resources through PageAttributes.
 */
public final class PageTree {
    private final Vector<Page> pages = new Vector<>();
    private final Vector<PdfReference> refs = new Vector<>();

    public PageTree(Object pagesRoot, CrossReferenceTable xref) {
        Object node = pagesRoot instanceof PdfReference ? xref.getObject((PdfReference) pagesRoot) : pagesRoot;
        if (node instanceof PDFDict) {
            walk(xref, (PDFDict) node, new PageAttributes(null, (PDFDict) node), 0);
        }
    }

    private void walk(CrossReferenceTable xref, PDFDict node, PageAttributes attributes, int depth) {
        Object kids = node.getResolved("/Kids");
        if (!(kids instanceof PdfArray) || depth > 64) {
            PdfLog.logError(-1, "Page tree node without /Kids");
            return;
        }
        PdfArray array = (PdfArray) kids;
        for (int i = 0; i < array.size(); i++) {
            Object raw = array.getRaw(i);
            Object kid = array.getResolved(i);
            if (!(kid instanceof PDFDict)) {
                PdfLog.logError(-1, "Kid object (page " + (this.pages.size() + 1) + ") is wrong type");
                continue;
            }
            PDFDict dict = (PDFDict) kid;
            PageAttributes inherited = new PageAttributes(attributes, dict);
            if (dict.getResolved("/Kids") instanceof PdfArray) {
                walk(xref, dict, inherited, depth + 1);
            } else {
                PdfReference ref = raw instanceof PdfReference ? (PdfReference) raw : null;
                this.pages.addElement(new Page(xref, this.pages.size() + 1, ref, dict, inherited));
                this.refs.addElement(ref);
            }
        }
    }

    public final int size() {
        return this.pages.size();
    }

    /** Page pageNumber, counted from 1; null outside the document. */
    public final Page getPage(int pageNumber) {
        return pageNumber >= 1 && pageNumber <= this.pages.size() ? this.pages.elementAt(pageNumber - 1) : null;
    }

    /** The number (from 1) of the page that ref names, or 0. */
    public final int indexOf(PdfReference ref) {
        for (int i = 0; i < this.refs.size(); i++) {
            if (ref != null && ref.equals(this.refs.elementAt(i))) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The matrix (a, b, c, d, e, f) from the page's user space to its upright view in points,
     * origin at the top left of the crop box, rotation applied.
     */
    public final float[] getPageCTM(int pageNumber) {
        Page page = getPage(pageNumber);
        if (page == null) {
            return new float[]{1, 0, 0, 1, 0, 0};
        }
        BoundingBox box = page.attributes.cropBox != null ? page.attributes.cropBox : page.getMediaBox();
        float x1 = Math.min(box.x1, box.x2) / 100f;
        float y1 = Math.min(box.y1, box.y2) / 100f;
        float x2 = Math.max(box.x1, box.x2) / 100f;
        float y2 = Math.max(box.y1, box.y2) / 100f;
        switch (((page.getRotation() % 360) + 360) % 360) {
            case 90:
                return new float[]{0, 1, 1, 0, -y1, -x1};
            case 180:
                return new float[]{-1, 0, 0, 1, x2, -y1};
            case 270:
                return new float[]{0, -1, -1, 0, y2, x2};
            default:
                return new float[]{1, 0, 0, -1, -x1, y2};
        }
    }
}
