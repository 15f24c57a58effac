package com.fenvidor.android.pdf.pdf;

/**
 * Entry in the queue of pending blits of a {@link BitImage}: a bitmap,
 * its offset and the compose mode.
 */

final class PendingBlit {
    final DecodeFilter owner;
    BitImage bitmap;
    int offsetX;
    int offsetY;
    int mode;

    public PendingBlit(DecodeFilter outer, BitImage bm, int left, int top, int m) {
        this.owner = outer;
        this.bitmap = bm;
        this.offsetX = left;
        this.offsetY = top;
        this.mode = m;
    }
}
