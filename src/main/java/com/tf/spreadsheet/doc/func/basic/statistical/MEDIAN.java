/*
 * Evaluates the median of a formula's numeric arguments. The shared value collector from getCacheA
 * gathers the numbers and QuickSort orders them. The result is the middle element, or the mean of
 * the two middle elements, returned as a Double and wrapped in a 1x1 array in array mode. Failures
 * come back as FormulaError values rather than as exceptions.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.standard.statistical.QuickSort;

public class MEDIAN extends BaseFunction {
  @Override
  public final Object evaluate(Spreadsheet sheet, Object[] args, int refCell, int refArg, int x1, int x2, int xStep, byte type, boolean evaluate) {
    try {
      ValueCollectorFunction cacheA = getCacheA(sheet);
      cacheA.setArrayArguments(refCell, args, 0, 0);
      cacheA.markEnabledD(true);
      
      double[] values = cacheA.collectValues();
      // With no numbers collected there is no middle value, so this throws error code 5, which the
      // catch below returns as an FormulaError.
      if (values.length == 0) {
        throw new FunctionException((byte) 5);
      }
      double[] sortedVal = QuickSort.sort(values);
      // Halving the count as a double shows its parity in the fraction. With 5 values this gives
      // 2.5, so the truncated index is 2, the fraction is 0.5 and the odd branch picks
      // sortedVal[2]. With 4 values it gives 2.0 and fraction 0, so the even branch averages
      // indices 1 and 2.
      double calcValDiff = sortedVal.length / 2.0;
      int calcValDiffInt = (int) calcValDiff;
      calcValDiff = Math.abs(calcValDiff - calcValDiffInt);
      
      // An even count has no single middle value: average the two middle ones.
      double median = calcValDiff < 1.0E-7 ? (sortedVal[calcValDiffInt - 1] + sortedVal[calcValDiffInt]) / 2.0 : sortedVal[calcValDiffInt];
      
      Object result = new Double(median);
      if (FormulaUtils.isArrayMode(type)) {
        result = new Object[][] { { result } };
      }
      return result;
    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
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

  public MEDIAN() {
    resultType = 1;
    argIndex = 5;
    flags = 1;
  }
}
