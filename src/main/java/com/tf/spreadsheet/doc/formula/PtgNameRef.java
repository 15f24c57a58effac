/*
 * Writes its type, the kind byte, the int 3 and a two-byte size of its first child, which is
 * computed once and cached.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgNameRef extends PtgRefBase implements ArgumentAware {
    private byte kind;

    public PtgNameRef(byte kind) {
        super((byte) 39);
        this.kind = kind;
    }

    @Override
    public final void writeTo(FormulaByteReadWriter binData) {
        binData.writeByte(type);
        binData.writeByte(kind);
        binData.writeInt(3);

        if (cachedIndex == -1) {
            cachedIndex = TokenUtil.sizeOf(getChild(0));
        }
        binData.writeShort((short) cachedIndex);
    }
}
