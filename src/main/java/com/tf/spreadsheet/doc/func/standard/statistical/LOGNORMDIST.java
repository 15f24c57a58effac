/*
 * Computes the cumulative lognormal distribution of x for a given mean and standard deviation of
 * ln(x). evaluate reads the three arguments as doubles through the book's cached
 * SingleValueFunction, positioned at the calling cell, and passes them to lognormCdf. lognormCdf
 * checks the ranges, standardizes ln(x) and hands the z-score to NORMSDIST.standardNormalCdf. A
 * FunctionException becomes a FormulaError carrying its code, and any other Throwable is logged
 * and returned as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class LOGNORMDIST
  extends BaseFunction
{
  private static final int[] argTypes = new int[] { 1, 1, 1 };
  
  public LOGNORMDIST()
  {
    this.resultType = 1;
    this.argIndex = 10;
    this.flags = 1;
  }
  
  @Override
  public final Object evaluate(Spreadsheet book, Object[] args, int sheet, int row, int col, int refRow, int refCol, byte evalMode, boolean option)
  {
    try
    {
      SingleValueFunction singleValueFunction = BaseFunction.getCacheD(book);
      singleValueFunction.setArgs(sheet, row, col);
      double x = singleValueFunction.evaluateValue(args[0]);
      double mean = singleValueFunction.evaluateValue(args[1]);
      double stdDev = singleValueFunction.evaluateValue(args[2]);
      double result = lognormCdf(x, mean, stdDev);
      return new Double(result);
    }
    catch (FunctionException e)
    {
      byte b = e.m_error;
      return new FormulaError(b);
    }
    catch (Throwable t)
    {
      return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte)2);
    }
  }
  
  @Override
  public final int[] getArgKinds()
  {
    return argTypes;
  }
  
  private static double lognormCdf(double x, double mean, double stdDev)
    throws FunctionException
  {
    double d;
    // The whole computation runs while holding the class's monitor, so concurrent calls to this
    // method run one at a time.
    synchronized (LOGNORMDIST.class)
    {
      d = 0.0D;
      if ((x <= 0.0D) || (stdDev <= 0.0D)) {
        throw new FunctionException((byte)5);
      }
      double upperLimit = Math.pow(2.0D, 31.0D);
      double lowerLimit = Math.pow(2.0D, 31.0D);
      // The mean must lie strictly between -2^31 and 2^31 times stdDev, so with stdDev 1 a mean of
      // 2^31 is rejected.
      if ((mean >= upperLimit * stdDev) || (mean <= lowerLimit * stdDev * -1.0D)) {
        throw new FunctionException((byte)5);
      }
      // Example: x = e, mean 0 and stdDev 1 give z = (1 - 0) / 1 = 1, so d is about 0.8413.
      d = NORMSDIST.standardNormalCdf((Math.log(x) - mean) / stdDev);
      // very small probabilities are reported as zero
      if (d < 1.0E-09D) {
        d = 0.0D;
      }
      // NaN fails the comparison with the threshold above, so it still reaches this check.
      if ((Double.isInfinite(d)) || (Double.isNaN(d))) {
        throw new FunctionException((byte)5);
      }
    }
    return d;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
}
