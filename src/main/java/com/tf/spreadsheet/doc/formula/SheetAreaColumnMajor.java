/*
 * Reads a rectangle of sheet cells as a flat sequence, across each row before the next. When
 * reversed it returns cell styles instead of cell objects.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Sheet;

final class SheetAreaColumnMajor extends AbstractRangeValues implements ValueSource {
   final ValueSourceIterator formula;
   int firstRow;
   int rows;
   int firstCol;
   int cols;
   int count;

   public SheetAreaColumnMajor(ValueSourceIterator formula2, Sheet sheet, int firstRow, int rows, int firstCol, int cols) {
      super(formula2, sheet);
      this.formula = formula2;
      this.firstRow = firstRow;
      this.rows = rows;
      this.firstCol = firstCol;
      this.cols = cols;
      this.count = rows * cols;
   }

   @Override
   public final Object get(int i) {
      // Index i maps to row firstRow + i / cols and column firstCol + i % cols; with cols 3, i 4
      // reads row firstRow + 1, column firstCol + 1.
      return this.reversed?this.sheet.getCellStyle(this.firstRow + i / this.cols, this.firstCol + i % this.cols):this.sheet.getCellObject(this.firstRow + i / this.cols, this.firstCol + i % this.cols);
   }

   @Override
   public final int count() {
      return this.count;
   }
}
