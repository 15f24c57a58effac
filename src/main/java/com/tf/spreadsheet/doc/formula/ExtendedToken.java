package com.tf.spreadsheet.doc.formula;

/**
 * Operand token followed by two 4-byte placeholders.
 */
public class ExtendedToken extends PtgOperandBase implements ArgumentAware {
    public ExtendedToken() {
        super((byte) 42);
    }

    public ExtendedToken(byte type) {
        super(type);
    }

    /**
     * Must stay in step with write: whatever the base writes plus 8 zero bytes.
     */
    @Override
    public short getSize() {
        // base size + two 4-byte placeholders
        return (short) (super.getSize() + 8);
    }

    @Override
    public void writeTo(FormulaByteReadWriter writer) {
        // Subclasses that change write must also change getSize.
        super.writeTo(writer); // operand
        writer.writeInt(0); // dummy
        writer.writeInt(0); // dummy
    }
}
