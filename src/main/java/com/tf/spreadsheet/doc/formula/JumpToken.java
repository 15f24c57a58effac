/*
 * Serializes as its base bytes plus a 2-byte offset, computed on the first write from the sibling
 * subtrees that follow it.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * Token holding the size of the tokens that follow it in its parent.
 */
public final class JumpToken extends ByteOperandToken {
    private int offset = -1;

    public JumpToken() {
        super((byte) 8);
    }

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 2);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);

        // -1 means not yet computed, and once set the offset is reused, so sibling changes after
        // the first write are not reflected. Later siblings of sizes 5 and 3 give 5 + 3 + 3 = 11.
        if (offset == -1) {
            offset = 0;
            Ptg parent = this.parent;
            for (int i = parent.indexOfChild(this) + 1; i < parent.childCount(); i++) {
                offset += TokenUtil.sizeOf(parent.getChild(i));
            }
            offset += 3;
        }

        writer.writeShort((short) offset);
    }
}
