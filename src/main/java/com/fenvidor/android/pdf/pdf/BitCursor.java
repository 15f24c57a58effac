package com.fenvidor.android.pdf.pdf;

/**
 * Cursor used by {@link BitImage#getPixel} / {@link BitImage#nextPixel}
 * for sequential bit iteration. Tracks the byte index, the bit position
 * within that byte, and the column count.
 */

final class BitCursor {
    int bytePos;
    int bitPos;
    int count;

    public BitCursor() {}
}
