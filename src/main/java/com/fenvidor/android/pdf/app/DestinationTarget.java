/*
 * Resolves a link destination to a page number and a target position on that page. It uses the
 * destination's own metrics, or metrics looked up by the destination's name through the renderer
 * when those are absent. The page number is computed lazily and cached, while the position is
 * scaled by 100 and falls back to the page height when no top is given.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.pdf.ArrayDestination;
import com.fenvidor.android.pdf.pdf.PageMetrics;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IntPoint;

final class DestinationTarget {
    IntPoint pageSize;
    private int cachedPageNumber = -1;
    private PdfPageRenderer document;
    private PageMetrics pageMetrics;

    public DestinationTarget(ArrayDestination arrayDestination, PdfPageRenderer pdfPageRenderer) {
        this.document = pdfPageRenderer;
        this.pageMetrics = arrayDestination.metrics;
        if (this.pageMetrics == null && arrayDestination.name != null) {
            this.pageMetrics = pdfPageRenderer.getFontByName(arrayDestination.name);
        }
    }

    /**
     * The value is cached after the first call, with -1 meaning not yet computed. With no metrics
     * it defaults to 1; otherwise a page reference is resolved through the document, or else the
     * stored page number is used.
     */
    public final int getPageNumber() {
        if (this.cachedPageNumber == -1) {
            PageMetrics pageMetrics = this.pageMetrics;
            int pageIndex;
            if (pageMetrics == null) {
                pageIndex = 1;
            } else if (pageMetrics.pageRef != null) {
                pageIndex = this.document.getPageIndex(pageMetrics.pageRef);
            } else {
                pageIndex = pageMetrics.pageNumber;
            }
            this.cachedPageNumber = pageIndex;
        }
        return this.cachedPageNumber;
    }

    public final boolean hasMetrics() {
        return this.pageMetrics != null;
    }

    public final IntPoint getPageSize() {
        if (this.pageMetrics == null) {
            int left = 0;
            int pageHeight;
            try {
                // Any failure to read the page height yields a y of zero.
                pageHeight = this.document.getPageHeight(getPageNumber());
            } catch (Exception e) {
                pageHeight = 0;
            }
            return new IntPoint(left, pageHeight);
        }
        // Coordinates are scaled by 100 and truncated, so a left of 12.345 becomes 1234.
        int left = (int) (this.pageMetrics.left * 100.0f);
        int top = (int) (this.pageMetrics.top * 100.0f);
        // Without an explicit top position, fall back to the page height.
        if (top == 0 && !this.pageMetrics.topSpecified) {
            try {
                top = this.document.getPageHeight(getPageNumber());
            } catch (Exception e) {
            }
        }
        return new IntPoint(left, top);
    }
}
