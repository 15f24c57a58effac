/*
 * Returns the smallest number of successes whose cumulative binomial probability reaches a
 * criterion. evaluate reads the trial count (converted to int), the success probability and alpha
 * through a SingleValueFunction. findCriticalValue then adds binomial terms from zero successes
 * upward. Out-of-range inputs and a non-finite running sum give error 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class CRITBINOM extends BaseFunction {
   private static final int[] argTypes = new int[]{1, 1, 1};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      try {
         SingleValueFunction evaluator = getCacheC(book);
         evaluator.setArgs(sheetIndex, row, col);
         return new Double(
            findCriticalValue(BaseFunction.toInt(Double.valueOf(evaluator.evaluateValue(args[0]))), evaluator.evaluateValue(args[1]), evaluator.evaluateValue(args[2]))
         );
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

   public CRITBINOM() {
      this.resultType = 1;
      this.argIndex = 10;
      this.flags = 1;
   }

   private static double findCriticalValue(int trials, double probability, double alpha) throws FunctionException {
      // Trials must be non-negative, and both probability and alpha must lie strictly between 0
      // and 1.
      if (trials < 0 || probability <= 0.0D || probability >= 1.0D || alpha <= 0.0D || alpha >= 1.0D) {
         throw new FunctionException((byte)5);
      }

      double cumulative = 0.0D;

      // smallest number of successes whose cumulative binomial probability reaches alpha
      for (int successes = 0; successes <= trials; successes++) {
         // Each step adds the probability of exactly this many successes. Example: 2 trials,
         // probability 0.5 and alpha 0.6: the 0 term gives 0.25, then the 1 term adds 2 * 0.25 =
         // 0.5 for 0.75, which reaches 0.6, so the result is 1.
         double combinations = Combination.combination(successes, trials);
         cumulative += combinations * Math.pow(probability, (double)successes) * Math.pow(1.0D - probability, (double)(trials - successes));
         if (cumulative >= alpha) {
            return (double)successes;
         }

         if (Double.isInfinite(cumulative) || Double.isNaN(cumulative)) {
            throw new FunctionException((byte)5);
         }
      }

      // Reached only when the sum never reaches alpha after every term; the sum itself is
      // returned, not a count.
      return cumulative;
   }
}
