/*
 * Reads count consecutive cells of one sheet row, starting at firstCol and going right. It returns
 * cell objects, or cell styles when reversed.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Sheet;

final class SheetRowValues extends AbstractRangeValues implements ValueSource {
   final ValueSourceIterator formula;
   int row;
   int firstCol;
   int count;

   public SheetRowValues(ValueSourceIterator formula2, Sheet sheet, int row, int firstCol, int cols) {
      super(formula2, sheet);
      this.formula = formula2;
      this.row = row;
      this.firstCol = firstCol;
      this.count = cols;
   }

   @Override
   public final Object get(int i) {
      // get(i) is the cell at column firstCol + i in row row, so get(0) is the first cell of the
      // run.
      return this.reversed?this.sheet.getCellStyle(this.row, this.firstCol + i):this.sheet.getCellObject(this.row, this.firstCol + i);
   }

   @Override
   public final int count() {
      return this.count;
   }
}
