/*
 * Formula operand token that carries one byte after the base token's fields. getSize and writeTo
 * each add exactly that byte, so the two must stay in step.
 */
package com.tf.spreadsheet.doc.formula;

public final class ByteFormulaToken extends PtgOperandBase {
   byte value;

   public ByteFormulaToken(byte value) {
      super((byte)28);
      this.value = value;
   }

   @Override
   public final short getSize() {
      return (short)(super.getSize() + 1);
   }

   @Override
   public final void writeTo(FormulaByteReadWriter writer) {
      super.writeTo(writer);
      writer.writeByte(this.value);
   }
}
