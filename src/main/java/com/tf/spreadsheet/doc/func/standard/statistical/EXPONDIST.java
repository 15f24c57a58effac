/*
 * Evaluates the exponential distribution. x and lambda are read through the book's cached
 * SingleValueFunction, and the cumulative flag through its cached CriterionFunction, both set to
 * the current sheet and cell. A negative x, a non-positive lambda or a non-finite result gives
 * error 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class EXPONDIST extends BaseFunction {
   private static final int[] argTypes = new int[]{1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      try {
         SingleValueFunction evaluator = getCacheC(book);
         evaluator.setArgs(sheetIndex, row, col);
         double x = evaluator.evaluateValue(args[0]);
         double lambda = evaluator.evaluateValue(args[1]);
         CriterionFunction criterion = getCacheH(book);
         criterion.setArgs(sheetIndex, row, col);
         boolean cumulative = criterion.evaluate(args[2]);
         if (x < 0.0D || lambda <= 0.0D) {
            throw new FunctionException((byte)5);
         }

         double result;
         if (cumulative) {
            // Example: lambda 2 and x 0.5 give 1 - e^-1 = 0.632.
            result = 1.0D - Math.exp(-lambda * x);
         } else {
            // Density: the same inputs give 2 * e^-1 = 0.736.
            result = Math.exp(-lambda * x) * lambda;
         }

         if (!Double.isInfinite(result) && !Double.isNaN(result)) {
            return new Double(result);
         } else {
            throw new FunctionException((byte)5);
         }
      } catch (FunctionException e) {
         return new FormulaError(e.m_error);
      } catch (Throwable e) {
         TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
         return new FormulaError((byte)2);
      }
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }

   public EXPONDIST() {
      this.resultType = 1;
      this.argIndex = 36;
      this.flags = 8;
   }
}
