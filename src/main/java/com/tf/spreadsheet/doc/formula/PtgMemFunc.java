/*
 * Fixed three-byte token: a type byte, then a two-byte size of its first child, computed once and
 * cached in cachedIndex.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgMemFunc extends PtgRefBase implements ArgumentAware {
    @Override
	public final short getSize() {
        return 3;
    }

    @Override
    public final void writeTo(FormulaByteReadWriter binData) {
        binData.writeByte(type);
        
        if (cachedIndex == -1) {
        	cachedIndex = TokenUtil.sizeOf(getChild(0));
        }
        
        binData.writeShort((short) cachedIndex);
    }

    /**
     * 생성자.
     */
    public PtgMemFunc() {
        super((byte) 41);
    }
}
