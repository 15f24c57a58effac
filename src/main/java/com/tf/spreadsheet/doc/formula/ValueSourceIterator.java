/*
 * Argument iterator that hands out values from one ValueSource chosen by its constructor: sheet
 * rows, columns or areas, array blocks, a single value, repeated errors, or nothing. Callers must
 * set an evaluator before getDouble and may cache a size. Cursors from createCursor walk the same
 * source.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Sheet;

import java.nio.channels.IllegalSelectorException;

public final class ValueSourceIterator implements ArgIterator {
   ValueVisitor evaluator;
   CellSource cellSource;
   public ValueTester listener;
   /**
    * The value -1 means no size is cached, so getSize falls back to the source's count.
    */
   private int size;
   ValueSource source;

   public ValueSourceIterator() {
      this.size = -1;
      this.source = new EmptyValues(this, (byte)0);
   }

   @Override
   public final int computeSize() {
      return this.source.count();
   }

   @Override
   public final int getSize() {
      return this.size >= 0?this.size:this.computeSize();
   }

   @Override
   public final double getDouble(int index) {
      Object value = this.source.get(index);
      // getDouble needs setEvaluator to have been called first. The source's isDefined flag is
      // passed to the evaluator along with the value.
      if(this.evaluator == null) {
         throw new IllegalSelectorException();
      } else {
         return this.evaluator.evaluateValue(value, this.source.isDefined());
      }
   }

   public ValueSourceIterator(byte type, int len) {
      this.size = -1;
      this.source = new ByteValue(this, type, len, (byte)0);
   }

   @Override
   public final Object getValue(int index) {
      return this.source.get(index);
   }

   @Override
   public final void setCachedSize(int size) {
      this.size = size;
   }

   @Override
   public final ArgumentCursor createCursor() {
      return new FormulaIterator(this);
   }

   public ValueSourceIterator(Sheet sheet, int firstRow, int rows, int firstCol, int cols, boolean isVertical) {
      this.size = -1;
      // isVertical true reads across each row, false reads down each column.
      this.source = isVertical?new SheetAreaColumnMajor(this, sheet, firstRow, rows, firstCol, cols):new SheetAreaRowMajor(this, sheet, firstRow, rows, firstCol, cols);
   }

   @Override
   public final void setEvaluator(ValueVisitor ev) {
      this.evaluator = ev;
   }

   public ValueSourceIterator(Sheet sheet, int rowOrCol, int firstCol, int cols, boolean isVertical) {
      this.size = -1;
      // isVertical true gives sheet row rowOrCol across cols columns from firstCol. False gives
      // column rowOrCol down cols rows, starting at row firstCol.
      this.source = isVertical?new SheetRowValues(this, sheet, rowOrCol, firstCol, cols):new SheetColValues(this, sheet, rowOrCol, firstCol, cols);
   }

   @Override
   public final void setReversed(boolean isTransposed) {
      // Only sheet-backed sources switch to cell styles; other sources keep their values.
      if(this.source instanceof ReversibleSource) {
         ((ReversibleSource)this.source).setReversed(isTransposed);
      }

   }

   public ValueSourceIterator(Object value) {
      this.size = -1;
      this.source = new SingleValue(this, value);
   }

   public ValueSourceIterator(Object[] arr) {
      this.size = -1;
      this.source = new ObjectArrayList(this, arr);
   }

   public ValueSourceIterator(Object[][] refArray, int rowOffset, int rowCount, int colOffset, int colCount, int column, boolean single) {
      this.size = -1;
      if(single) {
         // When single is true, entry column of refArray is read as a flat array of colCount
         // entries from colOffset. Otherwise one column, colOffset + column, is read down rowCount
         // rows from rowOffset.
         this.source = new ObjectArrayValues(this, refArray[column], colOffset, colCount);
      } else {
         this.source = new ArrayGridWithOffset(this, refArray, rowOffset, rowCount, colOffset, colCount, column);
      }

   }

   public ValueSourceIterator(Object[][] arr, int rowOffset, int rowCount, int colOffset, int colCount, boolean single) {
      this.size = -1;
      // When single is true the block is walked across each row, otherwise down each column.
      this.source = single?new ArrayGridColumnMajor(this, arr, rowOffset, rowCount, colOffset, colCount):new ArrayGridRowMajor(this, arr, rowOffset, rowCount, colOffset, colCount);
   }

   public ValueSourceIterator(Object[][] arr, boolean single) {
      // Takes the whole array and uses the first row's length as the width, so an empty array
      // throws at arr[0].
      this(arr, 0, arr.length, 0, arr[0].length, true);
   }
}
