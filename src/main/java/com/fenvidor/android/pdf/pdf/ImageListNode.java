/*
 * Decoder node of kind 2 holding count bitmap slots, all initially null; count matches the array
 * length only until either is reassigned.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Node holding a fixed-size array of bitmaps.
 */

final class ImageListNode extends ObjectBase {

    BitImage[] tiles;
    int count;
    final DecodeFilter decoder;

    public ImageListNode(DecodeFilter outer, int index, int count) {
        super(outer, index);
        decoder = outer;
        this.count = count;
        this.tiles = new BitImage[count];
    }

    @Override
    public final int getKind() {
        return 2;
    }
}
