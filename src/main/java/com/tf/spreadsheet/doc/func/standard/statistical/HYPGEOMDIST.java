/*
 * Returns the hypergeometric probability of drawing exactly a given number of successes in a
 * sample taken without replacement from a finite population. The four arguments are sample
 * successes, sample size, population successes and population size. Each is evaluated as a number
 * through the shared single-value cache, checked and truncated to an int, and validated against
 * the others. The result is a ratio of three Combination.combination counts.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class HYPGEOMDIST extends BaseFunction {

  private static final int[] argTypes = {1, 1, 1, 1};

  @Override
  public final int[] getArgKinds() {
    return HYPGEOMDIST.argTypes;
  }


  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptgs, int pvBaseRow, int pvBaseCol,
                               int pvBaseSheet, int inId, int rangeRow, byte calcMode,
                               boolean checkType) {

    try {
      SingleValueFunction svf = getCacheD(wbook);
      svf.setArgs(pvBaseRow, pvBaseCol, pvBaseSheet);

      //These arguments must be nonnegative integers.
      double sampleSuccessD = svf.evaluateValue(ptgs[0]);
      double sampleSizeD = svf.evaluateValue(ptgs[1]);
      double populationSuccessD = svf.evaluateValue(ptgs[2]);
      double populationSizeD = svf.evaluateValue(ptgs[3]);

      // Values above Integer.MAX_VALUE are rejected with error 5 before conversion, because they
      // cannot be held in the int counts used below.
      if (sampleSuccessD > Integer.MAX_VALUE || sampleSizeD > Integer.MAX_VALUE
          || populationSuccessD > Integer.MAX_VALUE || populationSizeD > Integer.MAX_VALUE) {
        throw new FunctionException((byte) 5);
      }

      int sampleSuccess = toInt(new Double(sampleSuccessD));
      int sampleSize = toInt(new Double(sampleSizeD));
      int populationSuccess = toInt(new Double(populationSuccessD));
      int populationSize = toInt(new Double(populationSizeD));

      // Each count must be nonnegative, and neither success count may exceed its total. The sample
      // successes must also lie between max(0, sampleSize - populationSize + populationSuccess)
      // and min(sampleSize, populationSuccess). For arguments 1, 2, 2, 4 the bounds are max(0, 2 -
      // 4 + 2) = 0 and min(2, 2) = 2, so 1 passes.
      if ((sampleSuccess < 0) || (sampleSuccess > Math.min(sampleSize, populationSuccess))
          || (sampleSuccess < Math.max(0, sampleSize - populationSize + populationSuccess))
          || (sampleSize < 0) || (sampleSize > populationSize) || (populationSuccess < 0)
          || (populationSuccess > populationSize) || (populationSize < 0)) {
        throw new FunctionException((byte) 5);
      }

      double result = 0.0;
      // The result multiplies the ways to choose the sample successes by the ways to choose the
      // sample failures, then divides by the ways to choose the whole sample.
      double choose1 = (Combination.combination(sampleSuccess, populationSuccess));
      double choose2 = (Combination.combination((sampleSize - sampleSuccess),
                                                  (populationSize - populationSuccess)));
      double choose3 = Combination.combination(sampleSize, populationSize);
      result = (choose1 * choose2) / choose3;

      // An overflowing or undefined ratio of combination counts is reported as error 5 instead of
      // a non-finite number.
      if (Double.isInfinite(result) || Double.isNaN(result)) {
        throw new FunctionException((byte) 5);
      }

      return new Double(result);

    } catch (FunctionException fe) {
      byte errorType = fe.m_error;
      return new FormulaError(errorType);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }


  /**
   * Default constructor
   */
  public HYPGEOMDIST() {
    resultType = 1;
    argIndex = 33;
    flags = 1;

  }

  @Override
  public final int getArgCount() {
    return 1;
  }
}
