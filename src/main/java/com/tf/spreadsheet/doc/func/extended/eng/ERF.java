/*
 * Computes the error function as a spreadsheet function, either from 0 to one bound or between two
 * bounds. evaluate reads the bounds and calls integrate, which numerically integrates exp(-t^2)
 * and scales the sum by 2/sqrt(pi). ERFC also calls integrate for its own result, so its bounds
 * rules and errors apply there too.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ERF
  extends BaseFunction
{
  /**
   * Scale that turns the integral of exp(-t^2) into the error function's value.
   */
  private static final double TWO_OVER_SQRT_PI = 2.0D / Math.sqrt(3.141592653589793D);
  private static final int[] ARG_KINDS = { 3, 3 };
  private static final int[] DIMS = { 1, 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      
      double d1 = valueFunction.evaluateValue(args[0]);
      // With two arguments the integral runs from the first to the second; with one argument, or
      // an empty second, it runs from 0 to the first.
      if ((args.length == 2) && (!(args[1] instanceof EmptyValue))) {
        return new Double(integrate(d1, valueFunction.evaluateValue(args[1])));
      }
      return new Double(integrate(0.0D, d1));
    }
    catch (FunctionException e)
    {
      return new FormulaError(e.m_error);
    }
    catch (Throwable e)
    {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }
  
  @Override
  public final int[] getDims()
  {
    return DIMS;
  }
  
  @Override
  public final int[] getArgKinds()
  {
    return ARG_KINDS;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
  
  public ERF()
  {
    this.emptyResult = FunctionConstants.NULL_VALUE;
    this.argIndex = 6;
    this.flags = 1;
  }
  
  // Integrates exp(-t^2) from lower to upper with an 8-point rule on ever finer segments until the sum settles
  public static final double integrate(double lower, double upper)
    throws FunctionException
  {
    // Any negative bound is rejected with error code 5, so ERF(-1) produces an error rather than a
    // number.
    if ((lower < 0.0D) || (upper < 0.0D)) {
      throw new FunctionException((byte)5);
    }
    double[] samples = new double[8];
    // The eight weights sum to 1.0, so a segment whose samples all equal s contributes segment *
    // s.
    double[] weights = { 0.043460648, 0.207002315, 0.0765625, 0.172974537, 0.172974537, 0.0765625, 0.207002315, 0.043460648 };
    
    // The first total must differ from this start value by less than 1e-10 before convergence can
    // be declared; e.g. ERF(0) gives a total of 0 with one and with two segments, and returns 0 on
    // the second pass.
    double previous = 10.0D;
    int k;
    for (int i = 1; i < 1000; i++)
    {
      double segment = (upper - lower) / i;
      // Dividing by 7 puts the eight samples at both ends of each segment and at six evenly spaced
      // points between them.
      double step = segment / 7.0D;
      double total = 0.0D;
      for (int m = 1; m < i + 1; m++)
      {
        double start = lower + (m - 1) * segment;
        double segmentSum = 0.0D;
        for (k = 0; k < 8; k++)
        {
          double sample = Math.exp(-((start + step * k) * (start + step * k)));samples[k] = sample;segmentSum += weights[k] * segment * sample;
        }
        total += segmentSum;
      }
      // Convergence is judged by the change between the passes with i - 1 and i segments; if 999
      // passes never change by less than 1e-10, error code 5 is raised.
      if (Math.abs(previous - total) < 1.0E-10D) {
        return TWO_OVER_SQRT_PI * total;
      }
      previous = total;
    }
    throw new FunctionException((byte)5);
  }
}
