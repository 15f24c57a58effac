/*
 * Formula token for a range reference whose tag is read and written through the wrapped RangeRef.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.RangeRef;

public final class FormulaFunctionPtg extends RangeRefToken implements ExternSheetRef, ArgumentAware {
   public FormulaFunctionPtg(RangeRef baseRef) {
      super((byte)59, baseRef);
   }

   @Override
   public final short getSize() {
      return 19;
   }

   @Override
   public final int getTag() {
      return ((RangeRef)this.getRef()).getTag();
   }

   @Override
   public final void setTag(int newTag) {
      ((RangeRef)this.getRef()).setTag(newTag);
   }

   @Override
   public final void writeTo(FormulaByteReadWriter writer) {
      // Writes the type, then the tag, then first row, last row, first column and last column.
      // Each of the four is paired with one of the RangeRef's flags, and readers depend on this
      // order.
      writer.writeByte(this.type);
      RangeRef baseRef = (RangeRef)this.getRef();
      writer.writeShort(baseRef.getTag());
      writer.writeFlaggedInt(baseRef.firstRow, baseRef.isColsUnlocked());
      writer.writeFlaggedInt(baseRef.lastRow, baseRef.isRowsUnlocked());
      writer.writeFlaggedInt(baseRef.firstCol, baseRef.isUnlocked());
      writer.writeFlaggedInt(baseRef.lastCol, baseRef.isNotFlagged());
   }
}
