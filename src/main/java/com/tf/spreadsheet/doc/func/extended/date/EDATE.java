/*
 * Shifts a serial date by a whole number of months. evaluate reads both arguments through the
 * shared SingleValueFunction from getCacheD, truncates the month count with toInt, and calls
 * addMonths with the workbook's 1904 flag. addMonths decodes the serial into year, month and day,
 * carries the month across year boundaries, and fits the day to the target month. It then encodes
 * the result again, and any exception there becomes error 5.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class EDATE extends BaseFunction {
  private static final int[] argumentTypes =
      {
        3, 3
      };
  private static final int[] scalarArgumentTypes = {1, 1};

  // ////////////////////////////////////////////////////////////////////
  // CONSTRUCTOR
  // ////////////////////////////////////////////////////////////////////
  public EDATE() {
    this.argIndex = 1;
    this.flags = 1;
  }

  // ////////////////////////////////////////////////////////////////////
  // Method overrides
  // ////////////////////////////////////////////////////////////////////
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
      // The evaluator is set up once here, and both evaluateValue calls below use that setup.
      c.setRangeArguments(row, col, sheetIdx, 4194304, 0);
      double date = c.evaluateValue(args[0]);
      int months = BaseFunction.toInt(c.evaluateValue(args[1]));
      return new Double(addMonths(owner.getThemeSet().isDate1904(), date, months));
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  private static double addMonths(boolean oldDateSystem, double date, int num)
      throws FunctionException {
    try {
      int[] decoded = SerialDateUtil.decodeDate(oldDateSystem, date);
      int day = 0, month = 0;

      int year = decoded[1];
      month = decoded[2]; // 1-12
      day = decoded[3]; // 0-31
      boolean endDay = false; // take the last day of the month?

      int month2add = month + num;
      if (num < 0) {
        // A negative shift leaves a negative remainder, because Java keeps the sign. So when
        // month2add is zero or below, the month is lifted by 12 and the year drops one extra.
        // Example: month 3 and num -5 give month2add -2, year - 1, and month 10.
        month = (month2add) % 12;
        if (month2add <= 0) {
          year = year + (month2add) / 12 - 1;
          month = month + 12;
        }
      } else {
        // month2add - 1 makes the arithmetic 0-based, and the +1 below restores a 1-based month.
        // Example: month 11 and num 3 give month2add 14, year + 1, 13 % 12 = 1, and then month 2.
        year = year + (month2add - 1) / 12;
        month = (month2add - 1) % 12;
        if (day == 0) {
          // a day of 0 takes the last day of the month one before
          endDay = true;
        } else {
          month = month + 1;
        }
      }

      // Days of 28 and above are capped at the target month's length from getDaysInMonth. For
      // instance, January 31 plus one month lands on the last day of February.
      if (day >= 28) {
        day = Math.min(day, SerialDateUtil.getDaysInMonth(year, month, oldDateSystem));
      }
      if (endDay) {
        day = SerialDateUtil.getDaysInMonth(year, month, oldDateSystem);
      }

      return SerialDateUtil.toSerialOrZero(oldDateSystem, year, month, day);
    } catch (Exception e) {
      throw new FunctionException((byte) 5);
    }
  }
}
