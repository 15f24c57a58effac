/*
 * Computes the normal density or the cumulative normal distribution at x. evaluate reads x, mean
 * and stdDev through the book's cached SingleValueFunction and the cumulative flag through its
 * cached CriterionFunction, then calls the public normalDistribution. The density is evaluated in
 * closed form. The cumulative value comes from integrating the unscaled density between x and the
 * mean with a composite eight-point rule, refining the number of sub-intervals until two passes
 * agree, then adding that mass to or subtracting it from 0.5. Results that are infinite or NaN
 * become error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.func.FunctionMath;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class NORMDIST
  extends BaseFunction
{
  private static final int[] argTypes = new int[] { 1, 1, 1, 1 };
  
  public NORMDIST()
  {
    this.resultType = 1;
    this.argIndex = 35;
    this.flags = 9;
  }
  
  @Override
  public final Object evaluate(Spreadsheet book, Object[] args, int sheet, int row, int col, int refRow, int refCol, byte evalMode, boolean option)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheD(book);
      valueFunction.setArgs(sheet, row, col);
      double x = valueFunction.evaluateValue(args[0]);
      double mean = valueFunction.evaluateValue(args[1]);
      double stdDev = valueFunction.evaluateValue(args[2]);
      CriterionFunction criterionFunction = BaseFunction.getCacheH(book);
      criterionFunction.setArgs(sheet, row, col);
      boolean cumulative = criterionFunction.evaluate(args[3]);
      double result = normalDistribution(x, mean, stdDev, cumulative);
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
  
  public static double normalDistribution(double x, double mean, double stdDev, boolean cumulative)
    throws FunctionException
  {
    double d = 0.0D;
    if (cumulative)
    {
      double upperLimit = Math.pow(2.0D, 31.0D);
      double lowerLimit = Math.pow(2.0D, 31.0D);
      // For the cumulative case x must lie strictly between mean - 2^31*stdDev and mean +
      // 2^31*stdDev, and this test runs before stdDev itself is checked.
      if ((x >= upperLimit * stdDev + mean) || (x <= (lowerLimit * stdDev - mean) * -1.0D)) {
        throw new FunctionException((byte)5);
      }
    }
    if (stdDev <= 0.0D) {
      throw new FunctionException((byte)5);
    }
    double[] samples = new double[8];
    // eight-point Newton-Cotes weights
    double[] weights = { 0.043460648, 0.207002315, 0.0765625, 0.172974537, 0.172974537, 0.0765625, 0.207002315, 0.043460648 };
    if (cumulative) {
      if (x == mean)
      {
        d = 0.5D;
      }
      else
      {
        double lower;
        double upper;
        if (x < mean)
        {
          lower = x;
          upper = mean;
        }
        else
        {
          upper = x;
          lower = mean;
        }
        // integrates the density between lower and upper with more intervals each pass
        // until two passes agree; stays 0 if they never do
        double previousSum = 10.0D;
        for (short intervals = 1; intervals < 100; intervals++)
        {
          double width = (upper - lower) / intervals;
          // Seven steps per sub-interval place the eight nodes at both of its ends and at six
          // points between them.
          double step = width / 7.0D;
          double sum = 0.0D;
          for (short k = 1; k < intervals + 1; k++)
          {
            double partial = 0.0D;
            for (short n = 0; n < 8; n++)
            {
              // Node n of sub-interval k sits at lower + (k-1)*width + n*step, and subtracting the
              // mean gives the distance fed to the exponent.
              double offset = n * step + ((k - 1) * width + lower) - mean;
              double sample = samples[n] = Math.exp(-offset * offset / stdDev / stdDev / 2.0D);
              partial = FunctionMath.productPlus(weights[n], width, sample, partial);
            }
            sum += partial;
          }
          if (Math.abs(previousSum - sum) < 1.0E-10D)
          {
            if (x < mean) {
              // sum approximates the integral of exp(-(t-mean)^2 / (2*stdDev^2)), and dividing by
              // stdDev and by 2.506628275, about the square root of 2π, turns it into probability
              // mass. Example: x = 1, mean 0 and stdDev 1 give a sum of about 0.8556, a mass of
              // about 0.3413 and d of about 0.8413.
              d = 0.5D - sum / stdDev / 2.506628275D;
            } else {
              d = sum / stdDev / 2.506628275D + 0.5D;
            }
            break;
          }
          previousSum = sum;
        }
      }
    }
    else {
      double diff = x - mean;
      // Example: x equal to the mean with stdDev 1 gives 1 / 2.506628275, about 0.3989.
      d = Math.exp(-diff * diff / stdDev / stdDev / 2.0D) / stdDev / 2.506628275D;
    }
    if ((Double.isInfinite(d)) || (Double.isNaN(d))) {
      throw new FunctionException((byte)5);
    }
    return d;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
}
