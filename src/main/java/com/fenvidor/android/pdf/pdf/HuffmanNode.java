package com.fenvidor.android.pdf.pdf;

/** One line of a JBIG2 Huffman table: a code of prefixLength bits that stands for rangeLength bits of value from rangeLow. */
final class HuffmanNode {
    int rangeLow;
    int prefixLength;
    int rangeLength;
    int code;

    HuffmanNode(int rangeLow, int prefixLength, int rangeLength, int code) {
        this.rangeLow = rangeLow;
        this.prefixLength = prefixLength;
        this.rangeLength = rangeLength;
        this.code = code;
    }
}
