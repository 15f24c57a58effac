/*
 * Wraps one value as a one-element source that reports itself undefined. get returns that value
 * for any index.
 */
package com.tf.spreadsheet.doc.formula;

final class SingleValue implements ValueSource {
   final ValueSourceIterator formula;
   Object value;

   @Override
   public final Object get(int i) {
      return this.value;
   }

   @Override
   public final boolean isDefined() {
      return false;
   }

   public SingleValue(ValueSourceIterator formula2, Object value) {
      this.formula = formula2;
      this.value = value;
   }

   @Override
   public final int count() {
      return 1;
   }
}
