package com.tf.spreadsheet.doc.formula;

/**
 * The choose attribute (attribute type 4) that goes before CHOOSE's first choice: the number of
 * choices and a table of choiceCount + 1 offsets, counted from the table's start, to each
 * choice and, last, to the end of the last choice. The choices are the following siblings that
 * are not byte-operand tokens (jumps, spaces).
 */
public final class JumpTableToken extends ByteOperandToken {

    public JumpTableToken() {
        super((byte) 4);
    }

    private int choiceCount() {
        int count = 0;
        for (int i = parent.indexOfChild(this) + 1; i < parent.childCount(); i++) {
            if (!(parent.getChild(i) instanceof ByteOperandToken)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final short getSize() {
        return (short) (super.getSize() + 2 + (choiceCount() + 1) * 2);
    }

    @Override
    public final void writeTo(FormulaByteReadWriter writer) {
        super.writeTo(writer);
        int count = choiceCount();
        writer.writeShort((short) count);
        int pos = (count + 1) * 2;
        int end = pos;
        for (int i = parent.indexOfChild(this) + 1; i < parent.childCount(); i++) {
            Ptg child = parent.getChild(i);
            if (!(child instanceof ByteOperandToken)) {
                writer.writeShort((short) pos);
                pos += TokenUtil.sizeOf(child);
                end = pos;
            } else {
                pos += TokenUtil.sizeOf(child);
            }
        }
        writer.writeShort((short) end);
    }
}
