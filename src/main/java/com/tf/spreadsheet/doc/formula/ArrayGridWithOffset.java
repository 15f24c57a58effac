/*
 * Serves one column of a two-dimensional array as rows values starting at rowOffset. The column
 * read is colOffset plus the extra offset.
 */
package com.tf.spreadsheet.doc.formula;

final class ArrayGridWithOffset implements ValueSource {
   final ValueSourceIterator formula;
   Object[][] grid;
   int extraOffset;
   int rowOffset;
   int rows;
   int colOffset;
   int cols;

   @Override
   public final Object get(int i) {
      // With rowOffset 1, colOffset 2 and column 1, get(0) reads grid[1][3].
      return this.grid[this.rowOffset + i][this.colOffset + this.extraOffset];
   }

   @Override
   public final boolean isDefined() {
      return true;
   }

   public ArrayGridWithOffset(ValueSourceIterator itr, Object[][] grid, int rowOffset, int rowCount, int colOffset, int colCount, int column) {
      this.formula = itr;
      this.grid = grid;
      this.extraOffset = column;
      this.rowOffset = rowOffset;
      this.rows = rowCount;
      this.colOffset = colOffset;
      this.cols = colCount;
   }

   @Override
   public final int count() {
      return this.rows;
   }
}
