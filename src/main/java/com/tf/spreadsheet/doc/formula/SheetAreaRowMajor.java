/*
 * Reads a rectangle of sheet cells as a flat sequence, down each column before the next. When
 * reversed it returns cell styles instead of cell objects.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Sheet;

final class SheetAreaRowMajor extends AbstractRangeValues implements ValueSource {
   final ValueSourceIterator formula;
   int firstRow;
   int rows;
   int firstCol;
   int cols;
   int count;

   public SheetAreaRowMajor(ValueSourceIterator formula2, Sheet sheet, int firstRow, int rows, int firstCol, int cols) {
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
      // Index i maps to row firstRow + i % rows and column firstCol + i / rows; with rows 2, i 3
      // reads row firstRow + 1, column firstCol + 1.
      return this.reversed?this.sheet.getCellStyle(this.firstRow + i % this.rows, this.firstCol + i / this.rows):this.sheet.getCellObject(this.firstRow + i % this.rows, this.firstCol + i / this.rows);
   }

   @Override
   public final int count() {
      return this.count;
   }
}
