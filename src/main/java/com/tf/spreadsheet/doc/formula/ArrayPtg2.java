/*
 * Serializes a token carrying a table of offsets to the jump tokens that follow it in its parent:
 * the base token, a short count of those jumps, then the table. Count and table are computed once
 * from the parent's children and cached, so the token must already sit in its parent, and later
 * edits to its siblings are not picked up.
 */
package com.tf.spreadsheet.doc.formula;

public final class ArrayPtg2 extends ByteOperandToken {
    private int cachedCount = -1;

    private byte[] cachedBytes = null;

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 2 + encodeBytes().length);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        writer.writeShort((short) countOperands());
        writer.writeBytes(encodeBytes());
        return;
    }

    public ArrayPtg2() {
        super((byte) 0x04);
    }

    // start offset followed by the offset after each jump token that follows this one
    private byte[] encodeBytes() {
        if (cachedBytes == null) {
            FormulaByteReadWriter cache = new FormulaByteReadWriter(null);
            int jumps = countOperands();
            // The table is a leading start short plus one short per jump, so start is also its
            // length in bytes; with two jumps start is 6, and if the tokens after this one have
            // sizes 3, 4 (jump), 2, 4 (jump) the entries are 6, 13 and 19.
            int start = jumps * 2 + 2;
            cache.writeShort((short) start);
            Ptg tokens = this.parent;
            int offset = 0;
            for (int i = tokens.indexOfChild(this) + 1; i < tokens.childCount(); i++) {
                Ptg token = tokens.getChild(i);
                offset += TokenUtil.sizeOf(token);
                if (token instanceof JumpToken) {
                    cache.writeShort((short) (start + offset));
                }
            }

            cache.position = start;
            cachedBytes = TokenUtil.toBytes(cache);
        }

        return cachedBytes;
    }

    private int countOperands() {
        // Cached on first use. Counts every JumpToken after this one in the parent list.
        if (cachedCount == -1) {
            cachedCount = 0;
            Ptg tokens = this.parent;
            int index = tokens.indexOfChild(this) + 1;
            while (index < tokens.childCount()) {
                if (tokens.getChild(index) instanceof JumpToken) {
                    cachedCount++;
                }

                ++index;
            }
        }

        return cachedCount;
    }
}
