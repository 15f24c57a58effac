/*
 * Stands in for a block of cells by its size alone. Every cell it yields is a new FormulaError
 * built from the stored type byte. Slicing keeps that type and changes only the dimensions, and
 * the iterators from getSlice repeat the same error once per cell.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

final class ArrayRef implements ValueAccessor {
   private byte type;
   private int rowCount;
   private int colCount;
   final ArgumentValue owner;

   private ArrayRef(ArgumentValue internal) {
      this.owner = internal;
   }

   @Override
   public final int getHeight() {
      return this.rowCount;
   }

   public ArrayRef(ArgumentValue internal, byte type, CellRange cellRange) {
      this.owner = internal;
      this.type = type;
      this.rowCount = cellRange.getRowCount();
      this.colCount = cellRange.getColCount();
   }

   @Override
   public final ValueAccessor slice(int start, int end, boolean isVertical) {
      ArrayRef range = new ArrayRef(this.owner);
      range.type = this.type;
      // The second argument becomes the new extent along the chosen axis: rows when isVertical,
      // columns otherwise. The other axis keeps its size.
      if(isVertical) {
         range.rowCount = end;
         end = this.colCount;
      } else {
         range.rowCount = this.rowCount;
      }

      range.colCount = end;
      return range;
   }

   @Override
   public final ValueSourceIterator getSlice(int start, boolean isVertical) {
      // isVertical gives one row's worth (colCount) of errors, otherwise one column's worth
      // (rowCount).
      return isVertical?new ValueSourceIterator(this.type, this.colCount):new ValueSourceIterator(this.type, this.rowCount);
   }

   @Override
   public final ValueSourceIterator getSlice(boolean isVertical) {
      return new ValueSourceIterator(this.type, this.rowCount * this.colCount);
   }

   @Override
   public final Object getValueAt(int row, int col) {
      return new FormulaError(this.type);
   }

   @Override
   public final int getWidth() {
      return this.colCount;
   }

   @Override
   public final Object getValue() {
      return new FormulaError((byte)3);
   }
}
