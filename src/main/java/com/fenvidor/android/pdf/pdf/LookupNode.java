package com.fenvidor.android.pdf.pdf;

/**
 * Node holding a table of Huffman code lines.
 */

final class LookupNode extends ObjectBase {

    public LookupNode(DecodeFilter outer, int index, HuffmanNode[] table) {
        super(outer, index);
        decoder = outer;
        this.table = table;
    }

    @Override
    public final int getKind() {
        return 3;
    }

    HuffmanNode[] table;
    final DecodeFilter decoder;
}
