package com.fenvidor.android.pdf.pdf;

/**
 * Node holding a fixed-size array of bitmaps and two PixelBuffers,
 * which start out empty.
 */

final class PatternListNode extends ObjectBase {

    BitImage[] tiles;
    int count;
    PixelBuffer leftSet;
    PixelBuffer rightSet;
    final DecodeFilter decoder;

    public PatternListNode(DecodeFilter outer, int index, int count) {
        super(outer, index);
        decoder = outer;
        this.count = count;
        this.tiles = new BitImage[count];
        this.leftSet = null;
        this.rightSet = null;
    }

    @Override
    public final int getKind() {
        return 1;
    }
}
