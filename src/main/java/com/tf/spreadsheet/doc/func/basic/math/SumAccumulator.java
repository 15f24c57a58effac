/*
 * Keeps a running total of the cells it receives, stopping at the first error cell.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueSink;

final class SumAccumulator implements ValueSink {
   /**
    * Starts at 0 and is never reset here.
    */
   double sum;

   @Override
   public final byte getResultType() {
      return 36;
   }

   @Override
   public final void addResult(boolean passByRef, Cell value) throws FunctionException {
      if(value.isError()) {
         // Throws with the converted error code, leaving sum at the total reached so far.
         throw new FunctionException(FormulaError.toErrorCode(value.getByte()));
      } else {
         this.sum += value.getNumber();
      }
   }
}
