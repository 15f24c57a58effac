package com.fenvidor.android.pdf.fofi;

/** A CFF font DICT's private data: its font matrix and where its local subroutines are. */
final class GlyphMatrix {
    double[] fontMatrix = new double[6];
    int subrsOffset;
}
