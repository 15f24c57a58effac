/*
 * Sums the squared deviations of the argument values from their mean. evaluate gathers all
 * arguments into one ArgIterator through the shared collector. sumSquaredDeviations takes the mean
 * from AVERAGE.average and then walks a fresh cursor over the same values. Skipped values add
 * nothing. Empty input and a non-finite sum give error 5.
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
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class DEVSQ extends BaseFunction {
   private static final int[] argTypes = new int[]{6};

   @Override
   public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalMode, boolean arrayFormula) {
      try {
         ValueCollectorFunction collector = getCacheA(book);
         collector.setArgs(sheetIndex, 0, 0);
         collector.markEnabledD(true);
         ArgIterator values = FormulaArgs.buildArgs(book, sheetIndex, args, collector);
         return new Double(sumSquaredDeviations(values));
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

   public DEVSQ() {
      this.resultType = 1;
      this.argIndex = 102;
      this.flags = 1;
   }

   private static double sumSquaredDeviations(ArgIterator values) throws FunctionException {
      // The mean is taken before the size check, so AVERAGE.average sees the iterator first.
      double mean = AVERAGE.average(values);
      if (values.getSize() == 0) {
         throw new FunctionException((byte)5);
      } else {
         double sum = 0.0D;
         ArgumentCursor cursor = values.createCursor();

         while(cursor.hasNext()) {
            try {
               // Example: 2, 4, 6 have mean 4, giving 4 + 0 + 4 = 8.
               sum += Math.pow(cursor.nextDouble() - mean, 2.0D);
            } catch (SkipException e) {
            }
         }

         if (!Double.isInfinite(sum) && !Double.isNaN(sum)) {
            return sum;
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
