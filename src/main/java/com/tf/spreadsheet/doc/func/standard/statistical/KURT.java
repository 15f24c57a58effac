/*
 * Returns the sample excess kurtosis of all numeric values in its arguments. evaluate configures
 * the shared collector cache and builds one argument iterator, which computeKurtosis reads several
 * times. It reads once for the mean through AVERAGE.average and once for the spread through
 * STDEV.stdevOfRange. It then reads with its own cursor to sum the fourth powers of the
 * standardized deviations, and finally applies the small-sample correction.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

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
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class KURT extends BaseFunction {

  private static final int[] argTypes = { 6 };

  @Override
  public final boolean isArray() {
    return true;
  }

  @Override
  public final boolean isRangeArg() {
    return false;
  }

  @Override
  public final int[] getArgKinds() {
    return KURT.argTypes;
  }

  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptgs, int pvBaseRow, int pvBaseCol, int pvBaseSheet,
                               int inId, int rangeRow, byte calcMode, boolean checkType) {
    try {
      ValueCollectorFunction aCache = getCacheA(wbook);
      aCache.setArgs(pvBaseRow, 0, 0);
      aCache.markEnabledD(true);
      aCache.markFlagF(false);
      aCache.setFlagC(false);

      ArgIterator ai = FormulaArgs.buildArgs(wbook, pvBaseRow, ptgs, aCache);
      double kurt = computeKurtosis(ai);

      return new Double(kurt);
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }

  /**
   * Default constructor
   */
  public KURT() {
    resultType = 1;
    argIndex = 98;
    flags = 1;
  }

  /**
   * Calculate kurtosis for the supplied data.
   *
   * @param ai - data of which the kurtosis is computed
   * @return the kurtosis
   * @throws FunctionException - if N<4, the standard deviation is 0, or the result is not finite
   */
  private static double computeKurtosis(ArgIterator ai) throws FunctionException {
    double kurt = 0.0d;
    double avg = AVERAGE.average(ai);
    double std = STDEV.stdevOfRange(ai);
    int n = ai.getSize();

    // Fewer than four values are rejected with error 1. With n = 3, the factor (n - 3) in the
    // correction below would be zero.
    if (n < 4) {
      throw new FunctionException((byte) 1);
    }

    // Identical values give a zero standard deviation, and standardizing by it below would be
    // undefined, so error 1 is returned first.
    if (std == 0) {
      throw new FunctionException((byte) 1);
    }

    ArgumentCursor ac = ai.createCursor();
    // Values that the cursor skips add nothing to the sum, while n still comes from the iterator
    // size.
    while (ac.hasNext()) {
      try {
        double value = ac.nextDouble();
        double tmp = (value - avg) / std;
        kurt += Math.pow(tmp, 4.0d);
      } catch (SkipException fe) {
        //nothing to do
      }
    }

    // The sum is scaled by n(n+1)/((n-1)(n-2)(n-3)), and 3(n-1)^2/((n-2)(n-3)) is then subtracted.
    // For n = 4 that is 20/6 times the sum minus 27/2 = 13.5.
    kurt = ((double) n * (n + 1)) / ((double) (n - 1) * (n - 2) * (n - 3)) * kurt - (3.0 * (n - 1) * (n - 1))
           / ((double) (n - 2) * (n - 3));
    // Overflow in the fourth powers or in the correction is reported as error 5.
    if (Double.isInfinite(kurt) || Double.isNaN(kurt)) {
      throw new FunctionException((byte) 5);
    }

    return kurt;
  }

  @Override
  public final int getArgCount() {
    return 1;
  }
}
