/*
 * Compares two PdfQuad objects by their objNum fields, so a sort puts them in ascending
 * object-number order; the stored AnnotObjWriter plays no part in compare.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Comparator;

final class AnnotComparator implements Comparator {
    final AnnotObjWriter writer;

    private AnnotComparator(AnnotObjWriter annotObjWriter) {
        this.writer = annotObjWriter;
    }

    public AnnotComparator(AnnotObjWriter annotObjWriter, byte b) {
        this(annotObjWriter);
    }

    /**
     * Sorts cross-reference entries by ascending object number.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to PdfQuad, so any other type throws ClassCastException; objNum
        // 5 against 9 returns -4, placing 5 first.
        return ((PdfQuad) obj).objNum - ((PdfQuad) obj2).objNum;
    }
}
