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

/**
 * Geometric mean: the n-th root of the product of all positive values.
 */
public class GEOMEAN extends BaseFunction {

  private static final int[] argTypes = {6};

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
    return GEOMEAN.argTypes;
  }

  @Override
  public final int getArgCount() {
    return 1;
  }

  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptgs, int pvBaseRow, int pvBaseCol, int pvBaseSheet,
                               int inId, int nType, byte calcMode, boolean checkType) {
    try {
      ValueCollectorFunction aCache = getCacheA(wbook);
      aCache.setArgs(pvBaseRow, 0, 0);
      ArgIterator ai = FormulaArgs.buildArgs(wbook, pvBaseRow, ptgs, aCache);

      aCache.markEnabledD(true);

      double gm = computeGeometricMean(ai);

      return new Double(gm);
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }

  /**
   * Default constructor
   */
  public GEOMEAN() {
    resultType = 1;
    argIndex = 98;
    flags = 1;
  }

  /**
   * Calculate the geometric mean of the supplied data.
   *
   * @param ai - data of which the geometric mean is computed
   * @return the geometric mean
   * @throws FunctionException - if a value is not positive, or the result is not finite
   */
  private static double computeGeometricMean(ArgIterator ai) throws FunctionException {
    // The product starts at 1, so the first value becomes the product; with no values it stays 1
    // and n stays 0.
    double gm = 1.0d;
    int n = 0;
    // The logarithms give the mean when the product leaves the normal range of a double.
    double logSum = 0.0d;
    boolean outOfRange = false;

    ArgumentCursor ac = ai.createCursor();
    while (ac.hasNext()) {
      try {
        double value = ac.nextDouble();
        // Zero or a negative value stops the whole function with error 5 instead of being skipped.
        if (value > 0.0) {
          gm *= value;
          logSum += Math.log(value);
          outOfRange |= gm < Double.MIN_NORMAL || Double.isInfinite(gm);
          n++;
        } else {
          throw new FunctionException((byte) 5);
        }
      } catch (SkipException e) {
        //nothing to do
      }
    }
    ai.setCachedSize(n);
    // Values 2 and 8 give 16^(1/2) = 4. With n = 0 the exponent is infinite and Math.pow(1,
    // Infinity) is NaN, which the check below turns into error 5.
    gm = outOfRange ? Math.exp(logSum / n) : Math.pow(gm, 1.0d / (double) n);

    if (Double.isInfinite(gm) || Double.isNaN(gm)) {
      throw new FunctionException((byte) 5);
    }

    return gm;
  }
}
