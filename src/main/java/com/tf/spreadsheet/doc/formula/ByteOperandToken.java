/*
 * Base for tokens that carry one operand byte after a fixed type byte; the size grows by one to
 * match.
 */
package com.tf.spreadsheet.doc.formula;

public abstract class ByteOperandToken extends NoOpToken {
  protected byte operand;

  @Override
  public short getSize() {
    return (short) (super.getSize() + 1);
  }

  @Override
  public void writeTo(FormulaByteReadWriter stream) {
    super.writeTo(stream);
    stream.writeByte(operand);
  }

  public ByteOperandToken(byte opcode) {
    // The argument becomes the operand byte, not the type.
    super((byte) 25);
    operand = opcode;
  }
}
