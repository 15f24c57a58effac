/*
 * Returns the week of the year for a serial date, where week 1 is the week containing January 1.
 * Weeks start on Sunday with flag 1 (the default) or on Monday with flag 2. evaluate reads the
 * date, and if a second argument exists, it reconfigures the shared evaluator and sets flag B
 * before reading the flag. weekOfYear moves January 1 back to the start of its week and divides
 * the distance to the date by 7. A serial of 0 yields 0, and any other flag gives error 5.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class WEEKNUM extends BaseFunction {
  private static final int[] scalarArgumentTypes =
      {
        1, 1
      };
  private static final int[] argumentTypes =
      {
        3, 3
      };

  public WEEKNUM() {
    this.emptyResult = FunctionConstants.NULL_VALUE;
    this.argIndex = 6;
    this.flags = 1;
  }

  @Override
  public final int[] getDims() {
    return scalarArgumentTypes;
  }

  @Override
  public final int getArgCount() {
    return 1;
  }

  @Override
  public final int[] getArgKinds() {
    return argumentTypes;
  }

  @Override
  public final Object evaluate(
      Spreadsheet owner,
      Object[] args,
      int row,
      int col,
      int sheetIdx,
      int origIdx,
      int key,
      byte simplifying,
      boolean isMatrixFormula) {
    try {
      SingleValueFunction c = BaseFunction.getCacheD(owner);
      c.setRangeArguments(row, col, sheetIdx, 0, 0);
      int flag = 1;
      double date = c.evaluateValue(args[0]);
      if (args.length == 2) {
        c.setRangeArguments(row, col, sheetIdx, 536870912, 0);
        c.setFlagB(true);
        flag = BaseFunction.toInt(c.evaluateValue(args[1]));
      }
      return new Double(weekOfYear(owner.getThemeSet().isDate1904(), date, flag));
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  private static double weekOfYear(boolean oldDateSystem, double date, int firstDayOfWeek)
      throws FunctionException {
    synchronized (WEEKNUM.class) {
      if (date == 0.0D) return 0.0D;
      double firstDayOfYear;
      try {
        int[] decoded = SerialDateUtil.decodeDate(oldDateSystem, date);
        firstDayOfYear = SerialDateUtil.toSerialOrZero(oldDateSystem, decoded[1], 1, 1);

        int dayOfWeek = SerialDateUtil.getWeekday(oldDateSystem, firstDayOfYear);

        if (firstDayOfWeek == 1) {
          // Example: if January 1 has weekday 3, flag 1 moves the start back 3 days and flag 2
          // moves it back (3 + 6) % 7 = 2 days.
          if (dayOfWeek != 0) firstDayOfYear -= (double) dayOfWeek;
        } else if (firstDayOfWeek == 2) {
          // back up to the Monday on or before January 1st
          if (dayOfWeek != 1) firstDayOfYear -= (double) ((dayOfWeek + 6) % 7);
        } else throw new FunctionException((byte) 5);
      } catch (Exception e) {
        throw new FunctionException((byte) 5);
      }
      double add = date - firstDayOfYear;
      // A date before the computed week start is reported as week 1.
      if (add < 0.0D) return 1.0D;
      // Example: add = 13 gives 13 / 7 + 1 ≈ 2.86, truncated to week 2. The int is widened back to
      // double on return.
      return (int) (add / 7.0D + 1.0D);
    }
  }
}
