/*
 * Holds array constant data plus two indexes and writes them as a token: the base header, then the
 * second index as one byte, the first index as a short, and four zero bytes.
 */
package com.tf.spreadsheet.doc.formula;

public final class ArrayConstantToken extends PtgOperandBase implements ArgumentAware {
  byte[] data;
  private int firstIndex, secondIndex;

  @Override
  public final void writeTo(FormulaByteReadWriter output) {
    super.writeTo(output);
    output.writeByte((byte) (secondIndex));
    output.writeShort((short) firstIndex);
    output.writeInt(0);
  }

  @Override
  public final void accept(FormulaVisitor visitor) {
    visitor.visit(this);
  }

  public ArrayConstantToken(byte[] mems, int p_firstIndex, int p_lastIndex) {
    super((byte) 96);
    data = mems;
    this.firstIndex = p_firstIndex;
    this.secondIndex = p_lastIndex;
  }

  @Override
  public final short getSize() {
    // The seven extra bytes match writeTo: one byte, one short and one int after the base header.
    return (short) (super.getSize() + 7);
  }
}
