/*
 * Views a rectangular block of one sheet as a formula argument, addressed relative to its top-left
 * cell. slice narrows the block to a band of rows or columns. getSlice turns the block, or one row
 * or column of it, into a ValueSourceIterator that reads the sheet cell by cell on request.
 * getValue turns the block back into a RangeRef.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.TextUtils;

final class AreaRef implements ValueAccessor {
   private Sheet sheet;
   private int firstRow;
   private int rows;
   private int firstCol;
   private int cols;
   final ArgumentValue owner;

   /**
    * Leaves the geometry unset so that slice can fill every field itself.
    */
   private AreaRef(ArgumentValue val) {
      this.owner = val;
   }

   @Override
   public final int getHeight() {
      return this.rows;
   }

   public AreaRef(ArgumentValue val, Sheet sheet, CellRange cr) {
      this.owner = val;
      this.sheet = sheet;
      this.firstRow = cr.firstRow;
      this.rows = cr.getRowCount();
      this.firstCol = cr.firstCol;
      this.cols = cr.getColCount();
   }

   @Override
   public final ValueAccessor slice(int i, int length, boolean row) {
      AreaRef refLoader = new AreaRef(this.owner);
      refLoader.sheet = this.sheet;
      // With row true, all columns are kept and length rows are taken starting i rows below
      // firstRow; for example, firstRow 4, i 2 and length 3 give rows 6 to 8.
      if(row) {
         refLoader.firstRow = this.firstRow + i;
         refLoader.rows = length;
         refLoader.firstCol = this.firstCol;
         refLoader.cols = this.cols;
      } else {
         refLoader.firstRow = this.firstRow;
         refLoader.rows = this.rows;
         refLoader.firstCol = this.firstCol + i;
         refLoader.cols = length;
      }

      return refLoader;
   }

   @Override
   public final ValueSourceIterator getSlice(int offset, boolean row) {
      // With row true, the result is one sheet row (firstRow + offset) across all cols. Otherwise
      // it is one column (firstCol + offset) down all rows.
      return row?new ValueSourceIterator(this.sheet, this.firstRow + offset, this.firstCol, this.cols, row):new ValueSourceIterator(this.sheet, this.firstCol + offset, this.firstRow, this.rows, row);
   }

   @Override
   public final ValueSourceIterator getSlice(boolean isColMajor) {
      return new ValueSourceIterator(this.sheet, this.firstRow, this.rows, this.firstCol, this.cols, isColMajor);
   }

   @Override
   public final Object getValueAt(int row, int col) {
      return this.sheet.getCellObject(row + this.firstRow, col + this.firstCol);
   }

   @Override
   public final int getWidth() {
      return this.cols;
   }

   @Override
   public final Object getValue() {
      RangeRef ref = new RangeRef();
      ref.setTag(TextUtils.getIndex(this.sheet));
      // The last row and column are inclusive, so firstRow 2 with 3 rows ends at row 4.
      ref.setRange(this.firstRow, this.firstCol, this.firstRow + this.rows - 1, this.firstCol + this.cols - 1);
      return ref;
   }
}
