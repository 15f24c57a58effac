package com.fenvidor.android.pdf.fofi;

/** The entries of a CFF top DICT that the parser uses. */
final class FontDict {
    int firstOp;
    double[] fontMatrix = new double[6];
    double[] fontBBox = new double[4];
    int charsetOffset;
    int encodingOffset;
    int charStringsOffset;
    int privateSize;
    int privateOffset;
    int fdArrayOffset;
    int fdSelectOffset;
}
