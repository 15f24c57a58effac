package com.fenvidor.android.pdf.pdf;

import java.util.Comparator;

public final class QuadComparator implements Comparator {
    final ObjWriter writer;

    public QuadComparator(ObjWriter objWriter) {
        this.writer = objWriter;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((PdfQuad) first).left - ((PdfQuad) second).left;
    }
}
