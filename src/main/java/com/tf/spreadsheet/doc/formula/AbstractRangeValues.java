/*
 * Base for the sheet-backed value sources: it keeps the sheet, the owning iterator and a reversed
 * flag that makes subclasses return cell styles instead of cell objects.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Sheet;

abstract class AbstractRangeValues implements ReversibleSource {
   boolean reversed;
   final ValueSourceIterator formula;
   Sheet sheet;

   @Override
   public final void setReversed(boolean isTransposed) {
      this.reversed = isTransposed;
   }

   /**
    * Every sheet-backed subclass inherits this and reports its values as defined.
    */
   public final boolean isDefined() {
      return true;
   }

   public AbstractRangeValues(ValueSourceIterator itr, Sheet sheet) {
      this.formula = itr;
      this.sheet = sheet;
   }
}
