package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

/**
 * The visible page's media box, the catalog's viewer preferences and the page's link annotations.
 */
public final class PageInfo {
    public final BoundingBox mediaBox;
    public final PDFDict viewerPreferences;
    public final Vector<LinkAnnotation> annotations = new Vector<>();

    PageInfo(BoundingBox mediaBox, PDFDict viewerPreferences) {
        this.mediaBox = mediaBox;
        this.viewerPreferences = viewerPreferences;
    }
}
