/*
 * Serves a window of count entries of an array, starting at offset, and reports them undefined.
 */
package com.tf.spreadsheet.doc.formula;

final class ObjectArrayValues implements ValueSource {
   final ValueSourceIterator formula;
   Object[] values;
   int offset;
   int count;

   @Override
   public final Object get(int i) {
      // With offset 2, get(0) reads values[2].
      return this.values[this.offset + i];
   }

   @Override
   public final boolean isDefined() {
      return false;
   }

   public ObjectArrayValues(ValueSourceIterator formula2, Object[] arr, int off, int len) {
      this.formula = formula2;
      this.values = arr;
      this.offset = off;
      this.count = len;
   }

   @Override
   public final int count() {
      return this.count;
   }
}
