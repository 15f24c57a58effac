package com.fenvidor.android.pdf.fofi;

/** A CFF INDEX: its position, entry count, offset size and the byte range of its data. */
final class IndexTable {
    int pos;
    int count;
    int offSize;
    int startPos;
    int endPos;
}
