/*
 * Computes the population covariance of two argument ranges. evaluate gathers each argument into
 * an ArgIterator through the shared collector and returns covariance's value as a Double. Unlike
 * CORREL's public version, this private covariance checks sizes before computing the means and
 * rejects empty arguments with error 1. It turns an infinite or NaN sum into error 5, and it
 * neither sets cached sizes nor locks. Function errors become FormulaError values; other failures
 * are logged and give error 2.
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

public class COVAR extends BaseFunction {
   private static final int[] argTypes = new int[]{2, 2};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      try {
         ValueCollectorFunction collector = getCacheA(book);
         collector.setArgs(sheetIndex, 1073742848, 16777473);
         collector.markEnabledD(true);

         ArgIterator first = FormulaArgs.buildArgs(book, sheetIndex, new Object[]{args[0]}, collector, null);
         ArgIterator second = FormulaArgs.buildArgs(book, sheetIndex, new Object[]{args[1]}, collector, null);
         return new Double(covariance(first, second));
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

   public COVAR() {
      this.resultType = 1;
      this.emptyResult = FunctionConstants.REF_ERROR;
      this.argIndex = 9;
      this.flags = 17;
   }

   /**
    * Mismatched sizes give error 6 before any averaging is done.
    */
   private static double covariance(ArgIterator first, ArgIterator second) throws FunctionException {
      if (first.getSize() != second.getSize()) {
         throw new FunctionException((byte)6);
      } else {
         double[] means = new double[2];
         int count = AVERAGE.sumAndDivideByCount(first, second, means);
         // The sizes are equal here, so a zero on either side means there is no data to pair.
         if (first.getSize() == 0 || second.getSize() == 0) {
            throw new FunctionException((byte)1);
         }

         ArgumentCursor firstCursor = first.createCursor();
         ArgumentCursor secondCursor = second.createCursor();
         double sum = 0.0D;

         // Pairs are walked as in CORREL: a skipped first value also advances the second cursor,
         // and a skipped second value drops the pair.
         while(firstCursor.hasNext()) {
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

         if (!Double.isInfinite(sum) && !Double.isNaN(sum)) {
            // Example: x = 1,2,3 and y = 3,2,1 have means 2 and 2, products -1,0,-1, sum -2,
            // result -2 / 3 = -0.667.
            return sum / (double)count;
         } else {
            throw new FunctionException((byte)5);
         }
      }
   }

   @Override
   public final boolean isRangeArg() {
      return false;
   }
}
