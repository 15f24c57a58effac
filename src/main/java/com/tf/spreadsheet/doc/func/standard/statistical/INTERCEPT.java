/*
 * Returns the y-axis intercept of the least-squares line through paired x and y values. evaluate
 * builds one argument iterator for each of the two arguments from the same collector cache and
 * passes both to computeIntercept. computeIntercept requires equal sizes and takes both means from
 * AVERAGE.sumAndDivideByCount. It then walks both cursors in step to sum the deviation products,
 * and derives the intercept as the y mean minus the slope times the x mean.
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
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class INTERCEPT extends BaseFunction {

  private static final int[] argTypes = new int[]{2, 2};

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
    return INTERCEPT.argTypes;
  }

  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptgs, int pvBaseRow, int pvBaseCol, int pvBaseSheet,
                               int inId, int rangeRow, byte calcMode, boolean checkType) {
    try {
      ValueCollectorFunction aCache = getCacheA(wbook);
      aCache.setArgs(pvBaseRow, 1073742852, 16777473);
      aCache.markEnabledD(true);

      ArgIterator yArgs = FormulaArgs.buildArgs(wbook, pvBaseRow, new Object[]{ptgs[0]}, aCache, null);
      ArgIterator xArgs = FormulaArgs.buildArgs(wbook, pvBaseRow, new Object[]{ptgs[1]}, aCache, null);

      double intercept = computeIntercept(yArgs, xArgs);

      return new Double(intercept);

    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }

  /**
   * Default constructor
   */
  public INTERCEPT() {
    resultType = 1;
    emptyResult = FunctionConstants.REF_ERROR;
    argIndex = 9;
    flags = 17;
  }

  /**
   * Calculate intercept for the supplied data.
   *
   * @param yArgs  - yValues array
   * @param xArgs  - xValues array
   * @return the intercept
   * @throws FunctionException - if the arrays are not the same size, or the result is not finite
   */
  private static double computeIntercept(ArgIterator yArgs, ArgIterator xArgs) throws FunctionException {
    // Pairs are matched by position, so arrays of different sizes are rejected with error 6 before
    // any sums are taken.
    if (xArgs.getSize() != yArgs.getSize()) {
      throw new FunctionException((byte) 6);
    }

    double intercept = 0.0d;
    double[] averages = new double[2];
    // The sums below use index 0 as the x mean and index 1 as the y mean.
    AVERAGE.sumAndDivideByCount(xArgs, yArgs, averages);

    double sxy = 0.0;
    double sxx = 0.0;
    ArgumentCursor ac = xArgs.createCursor();
    ArgumentCursor ac2 = yArgs.createCursor();
    while (ac.hasNext()) {
      // hasNext is called on the y cursor in step with the x cursor. Its result is ignored because
      // the two sizes were checked equal.
      ac2.hasNext();
      double value1;
      try {
        value1 = ac.nextDouble();
      } catch (SkipException fe) {
        // keep the y cursor aligned with the skipped x value
        try {
          ac2.nextDouble();
        } catch (SkipException fe2) {
          //nothing to do
        }
        continue;
      }
      double value2;
      try {
        value2 = ac2.nextDouble();
      } catch (SkipException fe) {
        // A skipped y value drops the whole pair, because its x value has already been read.
        continue;
      }

      sxx += (value1 - averages[0]) * (value1 - averages[0]);
      sxy += (value1 - averages[0]) * (value2 - averages[1]);
    }
    // For x = 1, 2, 3 and y = 2, 4, 6 the means are 2 and 4, sxx = 2 and sxy = 4. The slope is
    // therefore 2 and the intercept is 4 - 2 * 2 = 0.
    intercept = averages[1] - (sxy / sxx) * averages[0]; //yCalculated = a + bx

    // When all x values are equal, sxx and sxy are both 0, the slope is NaN, and the result
    // becomes error 1.
    if (Double.isInfinite(intercept) || Double.isNaN(intercept)) {
      throw new FunctionException((byte) 1);
    }

    return intercept;
  }

  @Override
  public final int getArgCount() {
    return 1;
  }
}
