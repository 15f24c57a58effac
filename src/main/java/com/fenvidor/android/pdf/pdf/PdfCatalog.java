package com.fenvidor.android.pdf.pdf;

/**
 * The document catalog (the trailer's /Root): its page tree, the interactive form, the viewer
 * preferences, the outline root and the named destinations (/Dests, and the /Dests name tree of
 * /Names).
 */
public final class PdfCatalog {
    private final CrossReferenceTable xref;
    private final PDFDict dict;
    public Object pagesRoot;
    public PageTree pages;
    public PDFDict acroForm;
    public PDFDict viewerPreferences;
    public Object outlines;
    public PDFDict pageLabels;

    public PdfCatalog(CrossReferenceTable xref) throws SyntaxException {
        this.xref = xref;
        Object root = xref.getRoot();
        if (!(root instanceof PDFDict)) {
            throw new SyntaxException("Catalog object is wrong type");
        }
        this.dict = (PDFDict) root;
        this.pagesRoot = this.dict.get("/Pages");
        if (!(this.dict.getResolved("/Pages") instanceof PDFDict)) {
            throw new SyntaxException("Pages object is not exist");
        }
        this.pages = new PageTree(this.pagesRoot, xref);
        Object form = this.dict.getResolved("/AcroForm");
        this.acroForm = form instanceof PDFDict ? (PDFDict) form : null;
        Object prefs = this.dict.getResolved("/ViewerPreferences");
        this.viewerPreferences = prefs instanceof PDFDict ? (PDFDict) prefs : null;
        this.outlines = this.dict.getResolved("/Outlines");
        Object labels = this.dict.getResolved("/PageLabels");
        this.pageLabels = labels instanceof PDFDict ? (PDFDict) labels : null;
    }

    /** Page pageNumber, counted from 1; null outside the document. */
    public final Page getPage(int pageNumber) {
        return this.pages.getPage(pageNumber);
    }

    /** The number (from 1) of the page that ref names, or 0 when no page has it. */
    public final int getPageIndex(PdfReference ref) {
        return this.pages.indexOf(ref);
    }

    /** The destination a name stands for, from /Dests or the /Names /Dests tree; null if none. */
    public final PageMetrics getFont(String name) {
        Object dest = null;
        Object dests = this.dict.getResolved("/Dests");
        if (dests instanceof PDFDict) {
            dest = ((PDFDict) dests).getResolved(name.startsWith("/") ? name : "/" + name);
        }
        if (dest == null) {
            Object names = this.dict.getResolved("/Names");
            Object tree = names instanceof PDFDict ? ((PDFDict) names).getResolved("/Dests") : null;
            dest = lookupName(tree, name.startsWith("/") ? name.substring(1) : name, 0);
        }
        if (dest instanceof PDFDict) {
            dest = ((PDFDict) dest).getResolved("/D");
        }
        return dest instanceof PdfArray ? PageMetrics.parse((PdfArray) dest) : null;
    }

    private Object lookupName(Object node, String name, int depth) {
        if (!(node instanceof PDFDict) || depth > 32) {
            return null;
        }
        PDFDict tree = (PDFDict) node;
        Object names = tree.getResolved("/Names");
        if (names instanceof PdfArray) {
            PdfArray pairs = (PdfArray) names;
            for (int i = 0; i + 1 < pairs.size(); i += 2) {
                Object key = pairs.getResolved(i);
                if (key instanceof PdfString && name.equals(((PdfString) key).value)) {
                    return pairs.getResolved(i + 1);
                }
            }
        }
        Object kids = tree.getResolved("/Kids");
        if (kids instanceof PdfArray) {
            for (int i = 0; i < ((PdfArray) kids).size(); i++) {
                Object found = lookupName(((PdfArray) kids).getResolved(i), name, depth + 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
