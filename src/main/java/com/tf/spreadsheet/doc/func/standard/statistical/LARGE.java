/*
 * Returns the k-th largest number from a range or array. evaluate collects the numeric values of
 * the first argument into a double array through the shared collector cache. It reads k from the
 * second argument through the single-value cache, then sorts the array in place with
 * sortDescending so that index k - 1 holds the answer.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class LARGE extends BaseFunction {
  private static final int[] argTypes = new int[] {3, 1};

  public LARGE() {
    resultType = 1;
    argIndex = 42;
    flags = 1;
  }

  @Override
  public final Object evaluate(Spreadsheet wbook, Object[] ptgs, int pvBaseRow, int pvBaseCol,
                               int pvBaseSheet, int inId, int nType, byte calcMode,
                               boolean checkType) {

    try {
      ValueCollectorFunction aCache = getCacheA(wbook);
      aCache.setArguments(pvBaseRow, ptgs[0]);
      aCache.markEnabledD(true);
      double[] ai = aCache.collectValues();

      SingleValueFunction svf = getCacheD(wbook);
      svf.setArgs(pvBaseRow, pvBaseCol, pvBaseSheet);
      double rankD = svf.evaluateValue(ptgs[1]);

      int rank = toInt(new Double(rankD));

      // k must be at least 1 and no greater than the number of collected values; an empty
      // collection always gives error 5.
      if (rank <= 0 || ai.length == 0 || ai.length < rank) {
        throw new FunctionException((byte) 5);
      }

      double[] ai2 = sortDescending(ai, 0, ai.length-1);
      // For values 3, 5, 5, 1 and k = 2, the sorted array is 5, 5, 3, 1 and the result is 5,
      // because each duplicate holds its own rank.
      return new Double(ai2[rank-1]);

    } catch(FunctionException fe) {
      byte errorType = fe.m_error;
      return new FormulaError(errorType);
    } catch (Throwable fe) {
      return ErrorValue.logErrorAndCreateFormulaError(fe, TFLog.Category.CALC, fe, (byte) 2);
    }
  }

  /**
   * Sorts array[lo..hi] in descending order in place with a quicksort and returns the same array.
   * The middle element is the pivot, found with an unsigned shift so that lo + hi cannot overflow.
   * Larger values move ahead of the pivot and equal values gather right behind it, so only the
   * strictly larger and strictly smaller parts are sorted again. Tracing 3, 5, 5, 1: pivot 5 goes
   * to index 0, nothing is larger, the other 5 gathers to index 1, and only 3, 1 remain to sort.
   */
  public static double[] sortDescending(double array[], int lo, int hi) {
    if (lo < hi) {
      // partition
      int c = (lo + hi) >>> 1;
      double p = array[c];
      array[c] = array[lo];
      array[lo] = p; // put pivot at bottom

      int plast = lo;
      for (int i=lo + 1; i <= hi; i++) {
        double a = array[i];
        // The strict comparison keeps values equal to the pivot out of the front part; they are
        // gathered after the pivot instead.
        if (a > p) {
          plast++;
          double tmp = array[plast];
          array[plast] = a;
          array[i] = tmp;
        }
      }
      double swap = array[lo];
      array[lo] = array[plast];
      array[plast] = swap; // put pivot in place
      // gather values equal to the pivot right after it so they are not sorted again
      int pend = plast;
      // This scan starts after the pivot's final place, where only values not greater than the
      // pivot remain.
      for (int i = plast + 1; i <= hi; i++) {
        if (array[i] == p) {
          pend++;
          double tmp = array[pend];
          array[pend] = array[i];
          array[i] = tmp;
        }
      }
      // recurse
      sortDescending(array, lo, plast-1);
      sortDescending(array, pend+1, hi);
    }

    return array;
  }

  @Override
  public final Object[][] evaluateArray(Object[] ptgs) {
    return FormulaUtils.createCommonArray(this, ptgs);
  }

  @Override
  public final int[] getArgKinds() {
    return LARGE.argTypes;
  }
  @Override
  public final int getArgCount() {
    return 1;
  }
}
