/*
 * Reads count consecutive cells of one sheet column, starting at firstRow and going down. It
 * returns cell objects, or cell styles when reversed.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Sheet;

final class SheetColValues extends AbstractRangeValues implements ValueSource {
   final ValueSourceIterator formula;
   int col;
   int firstRow;
   int count;

   public SheetColValues(ValueSourceIterator formula2, Sheet sheet, int col, int firstRow, int rows) {
      super(formula2, sheet);
      this.formula = formula2;
      this.col = col;
      this.firstRow = firstRow;
      this.count = rows;
   }

   @Override
   public final Object get(int i) {
      // get(i) is the cell at row firstRow + i in column col, so get(0) is the first cell of the
      // run.
      return this.reversed?this.sheet.getCellStyle(this.firstRow + i, this.col):this.sheet.getCellObject(this.firstRow + i, this.col);
   }

   @Override
   public final int count() {
      return this.count;
   }
}
