/*
 * Computes the correlation coefficient of two argument ranges. evaluate gathers each argument into
 * an ArgIterator through the book's shared value collector and gets their covariance from
 * covariance. It then divides that covariance by the product of the two population standard
 * deviations, which STDEVP.computePairStdevp writes into a two-slot array. A zero deviation gives
 * error 1, an infinite or NaN quotient gives error 5, and any other unexpected failure is logged
 * and returned as error 2. covariance is public and static and holds the class lock while it runs.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class CORREL extends BaseFunction {
   private static final int[] argTypes = new int[]{2, 2};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      try {
         ValueCollectorFunction collector = getCacheA(book);
         collector.setArgs(sheetIndex, 1073742852, 16777473);
         collector.markEnabledD(true);

         ArgIterator first = FormulaArgs.buildArgs(book, sheetIndex, new Object[]{args[0]}, collector, null);
         ArgIterator second = FormulaArgs.buildArgs(book, sheetIndex, new Object[]{args[1]}, collector, null);
         // covariance runs before computePairStdevp and leaves both iterators' cached size set to
         // the count from AVERAGE.sumAndDivideByCount.
         double cov = covariance(first, second);
         double[] deviations = new double[2];
         STDEVP.computePairStdevp(first, second, deviations);
         double firstDeviation = deviations[0];
         if (firstDeviation != 0.0D) {
            double secondDeviation = deviations[1];
            if (secondDeviation != 0.0D) {
               // Example: a covariance of 2 with deviations 1 and 4 gives 2 / (1 * 4) = 0.5.
               double result = cov / (firstDeviation * secondDeviation);
               if (!Double.isInfinite(result) && !Double.isNaN(result)) {
                  return new Double(result);
               }

               throw new FunctionException((byte)5);
            }
         }

         // Reached when either deviation is exactly zero, so the quotient is never formed.
         throw new FunctionException((byte)1);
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

   @Override
   public final boolean isArray() {
      return true;
   }

   @Override
   public final boolean isRangeArg() {
      return false;
   }

   public CORREL() {
      this.resultType = 1;
      this.emptyResult = FunctionConstants.REF_ERROR;
      this.argIndex = 2;
      this.flags = 17;
   }

   /**
    * Population covariance is the mean of the products of paired deviations from each argument's
    * mean. The means and the divisor come from AVERAGE.sumAndDivideByCount, and differing sizes
    * give error 6, checked after the means. When the first value is skipped the second cursor is
    * advanced too, so positions stay matched; when only the second is skipped the pair is dropped.
    * Example: x = 1,2,3 and y = 2,4,6 have means 2 and 4, products 2,0,2, sum 4, count 3, result
    * 1.333.
    */
   public static double covariance(ArgIterator first, ArgIterator second) throws FunctionException {
      synchronized(CORREL.class) {
         double[] means = new double[2];
         int count = AVERAGE.sumAndDivideByCount(first, second, means);
         if (first.getSize() != second.getSize()) {
            throw new FunctionException((byte)6);
         }

         ArgumentCursor firstCursor = first.createCursor();
         ArgumentCursor secondCursor = second.createCursor();
         double sum = 0.0D;

         while(firstCursor.hasNext()) {
            // The second cursor's hasNext result is not checked; the loop ends on the first cursor
            // alone.
            secondCursor.hasNext();
            double x;
            try {
               x = firstCursor.nextDouble();
            } catch (SkipException e) {
               // advance the second cursor as well so both stay aligned
               try {
                  secondCursor.nextDouble();
               } catch (SkipException ignored) {
               }
               continue;
            }

            double y;
            try {
               y = secondCursor.nextDouble();
            } catch (SkipException e) {
               continue;
            }

            sum += (x - means[0]) * (y - means[1]);
         }

         // Both iterators keep the count used as the divisor as their cached size.
         first.setCachedSize(count);
         second.setCachedSize(count);
         return sum / (double)count;
      }
   }
}
