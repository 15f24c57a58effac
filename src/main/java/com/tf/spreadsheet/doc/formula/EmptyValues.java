/*
 * Zero-length value source: count is 0, get yields null for any index, and it reports itself
 * undefined. A ValueSourceIterator built with no arguments starts with one of these.
 */
package com.tf.spreadsheet.doc.formula;

final class EmptyValues implements ValueSource {
   final ValueSourceIterator formula;

   private EmptyValues(ValueSourceIterator formula2) {
      this.formula = formula2;
   }

   @Override
   public final Object get(int i) {
      return null;
   }

   public EmptyValues(ValueSourceIterator formula2, byte marker) {
      this(formula2);
   }

   @Override
   public final boolean isDefined() {
      return false;
   }

   @Override
   public final int count() {
      return 0;
   }
}
