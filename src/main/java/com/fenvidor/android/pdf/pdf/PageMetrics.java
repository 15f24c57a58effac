package com.fenvidor.android.pdf.pdf;

/**
 * An explicit destination [page /XYZ left top zoom] (or /Fit, /FitH top, /FitV left, /FitR
 * left bottom right top, /FitB, /FitBH, /FitBV): the page by reference or by number (from 1),
 * and the point to show in default user space.
 */
public final class PageMetrics {
    public PdfReference pageRef;
    public int pageNumber;
    public float left;
    public float top;
    public boolean topSpecified;

    static PageMetrics parse(PdfArray array) {
        if (array.size() < 2) {
            return null;
        }
        PageMetrics metrics = new PageMetrics();
        Object page = array.getRaw(0);
        if (page instanceof PdfReference) {
            metrics.pageRef = (PdfReference) page;
        } else if (page instanceof Integer) {
            metrics.pageNumber = (Integer) page + 1;
        } else {
            return null;
        }
        Object kind = array.getResolved(1);
        if ("/XYZ".equals(kind)) {
            metrics.left = number(array.getResolved(2));
            Object top = array.getResolved(3);
            metrics.topSpecified = top instanceof Number;
            metrics.top = number(top);
        } else if ("/FitH".equals(kind) || "/FitBH".equals(kind)) {
            Object top = array.getResolved(2);
            metrics.topSpecified = top instanceof Number;
            metrics.top = number(top);
        } else if ("/FitV".equals(kind) || "/FitBV".equals(kind)) {
            metrics.left = number(array.getResolved(2));
        } else if ("/FitR".equals(kind)) {
            metrics.left = number(array.getResolved(2));
            Object top = array.getResolved(5);
            metrics.topSpecified = top instanceof Number;
            metrics.top = number(top);
        }
        return metrics;
    }

    private static float number(Object o) {
        return o instanceof Number ? ((Number) o).floatValue() : 0f;
    }
}
