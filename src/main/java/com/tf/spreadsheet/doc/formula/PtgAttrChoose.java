/*
 * Token whose binary form is its base bytes plus a two-byte size of the sub-expression, worked out
 * on first write from the siblings that follow it in the parent.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgAttrChoose extends ByteOperandToken {
    private int subExpressionSize;

    @Override
	public final short getSize() {
        return (short) (super.getSize() + 2);
    }

    @Override
	public final void writeTo(FormulaByteReadWriter binData) {
        super.writeTo(binData);
        
        // -1 means the size is not yet computed, and the computed size is reused on later writes.
        // For example, siblings of sizes 3 and 4, the second a jump token, give 7.
        if (subExpressionSize == -1) {
            subExpressionSize = 0;
            
            // Sum the sizes of the following siblings up to and including the next jump token.
            int start = parent.indexOfChild(this);
            for (int i = start + 1; i < parent.childCount(); i++) {
                Ptg child = parent.getChild(i);
                subExpressionSize += TokenUtil.sizeOf(child);
                
                if (child instanceof JumpToken) {
                    break;
                }
            }
        }
        
        binData.writeShort((short) subExpressionSize);
    }

    public PtgAttrChoose() {
        super((byte) 2);
        subExpressionSize = -1;
    }
}
