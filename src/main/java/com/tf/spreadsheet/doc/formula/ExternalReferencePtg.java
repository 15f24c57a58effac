/*
 * Token of type 61 holding an integer, written as a two-byte value followed by sixteen zero bytes.
 */
package com.tf.spreadsheet.doc.formula;

public final class ExternalReferencePtg extends IntValueToken implements ExternSheetRef, ArgumentAware {

  /**
   * @param value
   */
  public ExternalReferencePtg(int value) {
    super((byte) 61, value);
  }

  /* (non-Javadoc)
   * @see com.tf.spreadsheet.doc.formula.BasePtg#writeTo(com.tf.spreadsheet.doc.formula.FormulaByteReadWriter)
   */
  @Override
  public final void writeTo(FormulaByteReadWriter format) {
    format.writeByte(type);
    // The int value is cast to a short, so only its low 16 bits are written.
    format.writeShort((short) value);
    format.writeInt(0);
    format.writeInt(0);
    format.writeInt(0);
    format.writeInt(0);
  }

  /* (non-Javadoc)
   * @see com.tf.spreadsheet.doc.formula.IntValueToken#size()
   */
  @Override
  public final short getSize() {
    // 1 type byte + 2 value bytes + 4 zero ints of 4 bytes each = 19, which matches writeTo.
    return 19;
  }
}
