/*
 * Orders PdfQuad objects by ascending object number by subtracting them; any other element type
 * makes compare throw ClassCastException.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Comparator;

public final class QuadComparator implements Comparator {
    final AnnotObjWriter writer;

    public QuadComparator(AnnotObjWriter objWriter) {
        this.writer = objWriter;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((PdfQuad) first).objNum - ((PdfQuad) second).objNum;
    }
}
