/*
 * Returns the harmonic mean of all numeric values in its arguments: n divided by the sum of the
 * reciprocals. evaluate configures the shared collector cache, builds an argument iterator over it
 * and hands that iterator to computeHarmonicMean. computeHarmonicMean walks a cursor, records the
 * counted size back on the iterator, and reports failures as FunctionException codes, which
 * evaluate turns into formula errors.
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

public class HARMEAN extends BaseFunction {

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
    return HARMEAN.argTypes;
  }

  @Override
  public final int getArgCount() {
    return 1;
  }

  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptgs, int pvBaseRow, int pvBaseCol, int pvBaseSheet,
                               int inId, int rangeRow, byte calcMode, boolean checkType) {
    try {
      ValueCollectorFunction aCache = getCacheA(wbook);
      aCache.setArgs(pvBaseRow, 0, 0);
      aCache.markEnabledD(true);

      ArgIterator ai = FormulaArgs.buildArgs(wbook, pvBaseRow, ptgs, aCache);
      double hm = computeHarmonicMean(ai);

      return new Double(hm);
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }

  /**
   * Default constructor
   */
  public HARMEAN() {
    resultType = 1;
    argIndex = 102;
    flags = 1;
  }

  /**
   * Calculate the harmonic mean of the supplied data.
   *
   * @param ai - data of which the harmonic mean is computed
   * @return the harmonic mean
   * @throws FunctionException - if a value is not positive, no value was summed, or the result is not finite
   */
  private static double computeHarmonicMean(ArgIterator ai) throws FunctionException {
    double hm = 0.0d;
    int n = 0;

    ArgumentCursor ac = ai.createCursor();
    // Values that the cursor reports as skipped are neither summed nor counted.
    while (ac.hasNext()) {
      try {
        double value = ac.nextDouble();
        // Zero or a negative value stops the whole computation with error 5, because only positive
        // values are accepted.
        if (value <= 0.0) {
          throw new FunctionException((byte) 5);
        }
        hm += 1.0d / value;
        n++;
      } catch (SkipException fe) {
        //nothing to do
      }
    }

    ai.setCachedSize(n);
    // Every summed reciprocal is positive, so a zero sum means that no value was counted, and that
    // yields error 6.
    if (hm == 0.0) {
      throw new FunctionException((byte) 6);
    }
    // For values 1 and 4 the sum is 1 + 0.25 = 1.25 and n = 2, which gives 2 / 1.25 = 1.6.
    hm = n / hm;

    // A non-finite quotient is reported as error 5 instead of being returned.
    if (Double.isInfinite(hm) || Double.isNaN(hm)) {
      throw new FunctionException((byte) 5);
    }

    return hm;
  }
}
