/*
 * Base for reference tokens that carry a sub-expression. After the operand bytes it writes the int
 * 4 and a two-byte size of the first child, which is why getSize adds 6.
 */
package com.tf.spreadsheet.doc.formula;

public class PtgRefBase extends PtgOperandBase {
    /** 캐시된 subexpression size. */
    protected int cachedIndex;

    /**
     * 생성자.
     * 
     * @param type
     */
    public PtgRefBase(byte type) {
        super(type);
        cachedIndex = -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public short getSize() {
        return (short) (super.getSize() + 6);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(FormulaVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeTo(FormulaByteReadWriter binData) {
        super.writeTo(binData);
        binData.writeInt(4);
        
        // Only the first write measures the child; later writes reuse the stored size even if the
        // child has changed.
        if (cachedIndex == -1) {
        	cachedIndex = TokenUtil.sizeOf(getChild(0));
        }
        binData.writeShort((short) cachedIndex);
    }
}
