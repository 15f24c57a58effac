/*
 * Serves a sub-block of a two-dimensional array as a flat sequence of rows times cols values, read
 * across each row before moving to the next.
 */
package com.tf.spreadsheet.doc.formula;

final class ArrayGridColumnMajor implements ValueSource {
   final ValueSourceIterator formula;
   Object[][] grid;
   int rowOffset;
   int rows;
   int colOffset;
   int cols;
   int count;

   @Override
   public final Object get(int i) {
      // Index i maps to row i / cols and column i % cols inside the block; with cols 3, i 4 reads
      // grid[rowOffset + 1][colOffset + 1].
      int base = i / this.cols + this.rowOffset;
      return this.grid[base][i % this.cols + this.colOffset];
   }

   @Override
   public final boolean isDefined() {
      return true;
   }

   public ArrayGridColumnMajor(ValueSourceIterator formula2, Object[][] grid, int rowOffset, int rowCount, int colOffset, int colCount) {
      this.formula = formula2;
      this.grid = grid;
      this.rowOffset = rowOffset;
      this.rows = rowCount;
      this.colOffset = colOffset;
      this.cols = colCount;
      this.count = rowCount * colCount;
   }

   @Override
   public final int count() {
      return this.count;
   }
}
