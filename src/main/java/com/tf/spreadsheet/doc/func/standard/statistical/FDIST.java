/*
 * Returns the right-tail F distribution probability. The value and the two degrees of freedom are
 * read through a SingleValueFunction, and the degrees are converted to long by
 * BaseFunction.toLong. The inputs are then range-checked and mapped onto BETADIST.betaCdf. Bad
 * inputs or a non-finite result give error 5; other failures are logged and give error 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class FDIST extends BaseFunction {
   private static final int[] argTypes = new int[]{1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      try {
         SingleValueFunction evaluator = getCacheC(book);
         evaluator.setArgs(sheetIndex, row, col);
         double value = evaluator.evaluateValue(args[0]);
         long numeratorDegrees = BaseFunction.toLong(Double.valueOf(evaluator.evaluateValue(args[1])));
         long denominatorDegrees = BaseFunction.toLong(Double.valueOf(evaluator.evaluateValue(args[2])));
         // 10^10 is the upper bound on either degrees of freedom.
         long maxDegrees = (long)Math.pow(10.0D, 10.0D);
         if (value < 0.0D || numeratorDegrees < 1L || denominatorDegrees < 1L) {
            throw new FunctionException((byte)5);
         }

         // The second check adds that upper bound to the lower bounds checked just before.
         if (value < 0.0D || numeratorDegrees < 1L || numeratorDegrees > maxDegrees || denominatorDegrees < 1L || denominatorDegrees > maxDegrees) {
            throw new FunctionException((byte)5);
         }

         // Example: value 2 with degrees 3 and 6 gives shape parameters 3 and 1.5 and the argument
         // 6 / (2 * 3 + 6) = 0.5.
         double denominator = (double)denominatorDegrees;
         double numerator = (double)numeratorDegrees;
         // right-tail F probability through the regularized incomplete beta function
         double result = BETADIST.betaCdf(denominator * 0.5D, 0.5D * numerator, denominator / (value * numerator + denominator));
         if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte)5);
         }

         return new Double(result);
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

   public FDIST() {
      this.resultType = 1;
      this.argIndex = 10;
      this.flags = 1;
   }
}
