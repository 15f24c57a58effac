/*
 * Serves a whole object array as values and reports them defined. get indexes the array directly,
 * so an out-of-range index throws.
 */
package com.tf.spreadsheet.doc.formula;

final class ObjectArrayList implements ValueSource {
   final ValueSourceIterator formula;
   private Object[] values;

   @Override
   public final Object get(int i) {
      return this.values[i];
   }

   @Override
   public final boolean isDefined() {
      return true;
   }

   public ObjectArrayList(ValueSourceIterator formula2, Object[] arr) {
      this.formula = formula2;
      this.values = arr;
   }

   @Override
   public final int count() {
      return this.values.length;
   }
}
