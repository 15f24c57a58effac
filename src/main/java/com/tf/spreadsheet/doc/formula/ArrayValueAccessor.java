/*
 * Exposes a rectangular window (row and column offset plus counts) of a shared Object[][] as an
 * argument. Slices share the same backing array and change only the window.
 */
package com.tf.spreadsheet.doc.formula;

final class ArrayValueAccessor implements ValueAccessor {
  final ArgumentValue owner;
  private Object[][] values;
  private int rowOffset;
  private int rows;
  private int colOffset;
  private int cols;

  @Override
  public final int getHeight() {
    return this.rows;
  }

  /**
   * Narrows rows when isRow, else columns, to k entries starting j past the current offset, with
   * no bounds check. A window that ends up unchanged returns this. Example: on a 5x4 window,
   * slice(1, 2, true) covers rows 1-2, and getValueAt(0, 3) then reads values[1][3].
   */
  @Override
  public final ValueAccessor slice(int j, int k, boolean isRow) {
    ArrayValueAccessor slicer = new ArrayValueAccessor(this.owner);
    slicer.values = this.values;
    if (isRow) {
      slicer.rowOffset = this.rowOffset + j;
      slicer.rows = k;
      slicer.colOffset = this.colOffset;
      slicer.cols = this.cols;
    } else {
      slicer.rowOffset = this.rowOffset;
      slicer.rows = this.rows;
      slicer.colOffset = this.colOffset + j;
      slicer.cols = k;
    }
    if (slicer.rowOffset == this.rowOffset && slicer.rows == this.rows
        && slicer.colOffset == this.colOffset && slicer.cols == this.cols) {
      return this;
    }
    return slicer;
  }

  private ArrayValueAccessor(ArgumentValue v) {
    this.owner = v;
  }

  @Override
  public  final ValueSourceIterator getSlice(int xStart, boolean isRow) {
    return new ValueSourceIterator(this.values, this.rowOffset,
        this.rows, this.colOffset, this.cols, xStart, isRow);
  }

  @Override
  public  final ValueSourceIterator getSlice(boolean isRow) {
    return new ValueSourceIterator(this.values,
        this.rowOffset, this.rows, this.colOffset, this.cols, isRow);
  }

  @Override
  public final Object getValueAt(int i, int j) {
    // Indexes are relative to the window; rowOffset and colOffset are applied here.
    return this.values[this.rowOffset + i][this.colOffset + j];
  }

  @Override
  public final int getWidth() {
    return this.cols;
  }

  /**
   * Returns the whole backing array, not only the window.
   */
  @Override
  public final Object getValue() {
    return this.values;
  }

  /**
   * Width is taken from the first row, so the array needs at least one row and rows of equal
   * length.
   */
  public ArrayValueAccessor(ArgumentValue vl, Object[][] aValue) {
    this.owner = vl;
    this.values = aValue;
    this.rowOffset = 0;
    this.rows = aValue.length;
    this.colOffset = 0;
    this.cols = aValue[0].length;
  }
}
