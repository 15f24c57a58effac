/*
 * Record of object number, generation and offset that QuadComparator sorts by object number; the
 * first constructor argument is ignored.
 */
package com.fenvidor.android.pdf.pdf;

public final class PdfQuad {
    int kind = 2;
    int objNum;
    int generation;
    int offset;

    public PdfQuad(int i, int objNum, int generation, int offset) {
        this.objNum = objNum;
        this.generation = generation;
        this.offset = offset;
    }
}
