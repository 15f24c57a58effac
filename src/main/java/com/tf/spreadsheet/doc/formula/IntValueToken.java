package com.tf.spreadsheet.doc.formula;

/**
 * Extended token holding a single int value, written as a short followed by two placeholders.
 */
public class IntValueToken extends ExtendedToken implements ExternSheetRef, ArgumentAware {
    protected int value;

    /**
     * Constructs the token with type 60.
     * 
     * @param value
     *            the stored value.
     */
    public IntValueToken(int value) {
        super((byte) 60);
        this.value = value;
    }

    /**
     * Constructs the token with type 61.
     * 
     * @param specifiedValue
     *            not used; the token type is always 61.
     * @param value
     *            the stored value.
     */
    public IntValueToken(byte specifiedValue, int value) {
        super((byte) 61);
        this.value = value;
    }

    @Override
    public short getSize() {
        // 1 type byte + 2 for the value + two 4-byte placeholders; must match write.
        return 11;
    }

    /**
     * The inherited layout is replaced entirely, since super.write is not called.
     */
    @Override
    public void writeTo(FormulaByteReadWriter writer) {
        writer.writeByte(type);
        // Only the low 16 bits are written, while getTag returns the full int; 70000 is written as
        // 4464.
        writer.writeShort((short) value);
        writer.writeInt(0); // dummy attr
        writer.writeInt(0); // dummy attr
    }

    @Override
    public final int getTag() {
        return value;
    }

    @Override
    public final void setTag(int value) {
        this.value = value;
    }
}
