/*
 * Ranks a number within a set of values. The number and the optional third-argument order are
 * evaluated through getCacheD, and the values of the second argument are collected through
 * getCacheA. rankOf then sorts the values and returns the number's 1-based position in them as a
 * Double.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.standard.statistical.LARGE;
import com.tf.spreadsheet.doc.func.standard.statistical.SMALL;

public class RANK extends BaseFunction {
  @Override
  public final Object evaluate(Spreadsheet sheet, Object[] args, int refCell, int refArg, int x1, int x2, int xStep, byte type, boolean evaluate) {
    try {
      SingleValueFunction cacheD = getCacheD(sheet);
      cacheD.setArgs(refCell, refArg, x1);
      
      double rank = cacheD.evaluateValue(args[0]);
      
      ValueCollectorFunction cacheA = getCacheA(sheet);
      cacheA.setArgumentsWithRange(refCell, args[1], 0, 0);
      double[] values = cacheA.collectValues();
      
      int order = 0;
      // Without a third argument the order stays 0, which selects LARGE.sortDescending in rankOf.
      // Any other order uses SMALL.quickSort.
      if (args.length == 3) {
        cacheD.setRangeArguments(refCell, refArg, x1, 4, 0);
        Double orderValue = Double.valueOf(cacheD.evaluateValue(args[2]));
        order = toInt(orderValue);
      }
      rank = rankOf(rank, values, order);
      
      return new Double(rank);
    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }
  
  private static double rankOf(double no, double[] array, int order) throws FunctionException {
    // The sort and the scan both run while holding the lock on RANK.class.
    synchronized (RANK.class) {
      double[] sortedArry;
      if (order == 0) {
        sortedArry = LARGE.sortDescending(array, 0, array.length - 1);
      }
      else {
        sortedArry = SMALL.quickSort(array, 0, array.length - 1);
      }
      
      // The first match wins, so tied values share the best position: in the descending list 9, 7,
      // 7, 3, the number 7 ranks 2. Matching uses exact double equality, and a number that is not
      // in the set raises error code 6.
      for (int cnt = 0; cnt < sortedArry.length; cnt++) {
        if (sortedArry[cnt] == no) {
          return cnt + 1;
        }
      }
      throw new FunctionException((byte) 6);
    }
  }
  
  @Override
  public final int getArgCount() {
    return 1;
  }
  
  private static final int[] argTypes = { 1, 3, 1 };
  
  @Override
  public final int[] getArgKinds() {
    return argTypes;
  }
  
  public RANK() {
    resultType = 1;
    argIndex = 95;
    flags = 7;
  }
}
