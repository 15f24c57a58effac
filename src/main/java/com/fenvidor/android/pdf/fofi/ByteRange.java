package com.fenvidor.android.pdf.fofi;

/** One entry of a CFF INDEX: where its bytes start and how many there are. */
final class ByteRange {
    int offset;
    int length;
}
