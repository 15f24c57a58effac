package com.tf.spreadsheet.doc.formula;

/**
 * count error values of `type`. A new FormulaError is built on every get, and the marker argument
 * is unused.
 */
final class ByteValue implements ValueSource {
   final ValueSourceIterator formula;
   byte type;
   int count;

   private ByteValue(ValueSourceIterator formula2, byte type, int count) {
      this.formula = formula2;
      this.type = type;
      this.count = count;
   }

   @Override
   public final Object get(int i) {
      return new FormulaError(this.type);
   }

   public ByteValue(ValueSourceIterator formula2, byte type, int count, byte marker) {
      this(formula2, type, count);
   }

   @Override
   public final boolean isDefined() {
      return true;
   }

   @Override
   public final int count() {
      return this.count;
   }
}
