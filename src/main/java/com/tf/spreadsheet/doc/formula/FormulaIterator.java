/*
 * Sequential cursor over a ValueSourceIterator. Each next call reads the value at the cursor's own
 * index, moves one step, and converts the value through the iterator's listener or evaluator.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

import java.nio.channels.IllegalSelectorException;

public final class FormulaIterator implements ArgumentCursor {
   private int index;
   final ValueSourceIterator formula;

   public FormulaIterator(ValueSourceIterator formula2) {
      this.formula = formula2;
   }

   @Override
   public final boolean nextBoolean() throws SkipException, FunctionException {
      // The index advances before the listener check, so a throw here still consumes the value.
      Object obj = this.formula.source.get(this.index++);
      if(this.formula.listener == null) {
         throw new IllegalSelectorException();
      } else {
         return this.formula.listener.matches(obj);
      }
   }

   @Override
   public final double nextDouble() {
      return this.formula.getDouble(this.index++);
   }

   @Override
   public final Object nextObject() {
      return this.formula.getValue(this.index++);
   }

   @Override
   public final boolean hasNext() {
      // This uses the source's count, not a size cached through setCachedSize.
      return this.index < this.formula.computeSize();
   }
}
