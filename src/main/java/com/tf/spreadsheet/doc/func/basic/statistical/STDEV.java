/*
 * Computes the sample standard deviation of a formula's arguments. FormulaArgs.buildArgs turns the
 * arguments into an ArgIterator using the shared value collector. stdevOfRange then combines the
 * sum and the sum of squares of the values with their count. stdevOfArray applies the same formula
 * to a plain double array, and both report too few values or a non-finite result as error code 1.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDEV extends BaseFunction
{
  @Override
  public final Object evaluate(Spreadsheet sheet, Object[] args, int refCell, int refArg, int x1, int x2, int xStep, byte type, boolean evaluate) {
    try {
      ValueCollectorFunction cacheA = getCacheA(sheet);
      cacheA.setArgs(refCell, 0, 0);
      cacheA.markEnabledD(true);
      ArgIterator iter = FormulaArgs.buildArgs(sheet, refCell, args, cacheA);
      Object resObj = new Double(stdevOfRange(iter));
      if (FormulaUtils.isArrayMode(type)) {
        resObj = new Object[][] { { resObj } };
      }
      return resObj;
    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }
  
  public static double stdevOfArray(double[] array) throws FunctionException
  {
    synchronized (STDEV.class) {
      double sum = SUM.sumArray(array);
      double power_sum = SUMSQ.sumArraySquares(array);
      
      // A count of 0 or 1 makes n(n-1) zero, so it raises error code 1 instead of dividing by
      // zero.
      if (array.length * (array.length - 1) == 0) {
        throw new FunctionException((byte) 1);
      }
      // Uses sqrt((n times sum of squares minus sum squared) / (n(n-1))). For the values 2 and 4,
      // n is 2, the sum is 6 and the sum of squares is 20, giving (40-36)/2 = 2, so the result is
      // about 1.414.
      double result = Math.sqrt((array.length * power_sum - sum * sum) / ((double) array.length * (array.length - 1)));
      
      // Rounding can make the numerator slightly negative, which turns the square root into NaN.
      // Both NaN and an overflow to infinity become error code 1.
      if ((Double.isInfinite(result)) || (Double.isNaN(result))) {
        throw new FunctionException((byte) 1);
      }
      return result;
    }
  }
  
  public static double stdevOfRange(ArgIterator iter) throws FunctionException {
    synchronized (STDEV.class) {
      double sum = SUM.sumValues(iter);
      // The same iterator is passed to both SUM.sumValues and SUMSQ.sumSquares, and its getSize()
      // supplies n.
      double power_sum = SUMSQ.sumSquares(iter);
      int n = iter.getSize();
      
      if (n * (n - 1) == 0) {
        throw new FunctionException((byte) 1);
      }
      double result = Math.sqrt((n * power_sum - sum * sum) / ((double) n * (n - 1)));
      
      if ((Double.isInfinite(result)) || (Double.isNaN(result))) {
        throw new FunctionException((byte) 1);
      }
      return result;
    }
  }
  
  @Override
  public final int getArgCount() {
    return 1;
  }
  
  @Override
  public final boolean isArray() {
    return true;
  }
  
  @Override
  public final boolean isRangeArg() {
    return false;
  }
  
  private static final int[] argTypes = { 6 };
  
  @Override
  public final int[] getArgKinds() {
    return argTypes;
  }
  
  public STDEV() {
    resultType = 1;
    argIndex = 5;
    flags = 1;
  }
}
