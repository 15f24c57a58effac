/*
 * Returns the serial of the last day of the month a given number of months away from a start date.
 * evaluate rejects serials above 2958465 with error 5, truncates the month count, and calls
 * endOfMonth. endOfMonth converts the serial to a Calendar, adds the months, sets the day of month
 * from one of two month-length tables, and converts back. Any exception in that conversion becomes
 * error 5.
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

import java.util.Calendar;
import java.util.GregorianCalendar;

public class EOMONTH extends BaseFunction {
  private static final int[] argumentTypes =
      {
        3, 3
      };
  private static final int[] scalarArgumentTypes =
      {
        1, 1
      };
  /**
   * Indexed by Calendar's 0-based month, with January at 0.
   */
  private static final int[] daysInMonth =
      {
        31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
      };
  /**
   * Matches daysInMonth except February, which has 29.
   */
  private static final int[] daysInMonthLeapYear =
      {
        31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
      };

  public EOMONTH() {
    this.argIndex = 1;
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
      SingleValueFunction c = getCacheC(owner);
      c.setArgs(row, col, sheetIdx);
      double date = c.evaluateValue(args[0]);
      if (date > 2958465.0D) return new FormulaError((byte) 5);
      int months = toInt(c.evaluateValue(args[1]));
      return new Double(endOfMonth(owner.getThemeSet().isDate1904(), date, months));
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  private static double endOfMonth(boolean oldDateSystem, double date, int num)
      throws FunctionException {
    synchronized (EOMONTH.class) {
      try {
        // For serial 0 the month count is raised by one and floored at zero, so that date never
        // moves backwards. Example: num -3 becomes -2 and then 0.
        if (date == 0.0D) {
          num++;
          num = Math.max(0, num);
        }
        Calendar gcal = SerialDateUtil.toCalendar(oldDateSystem, date);
        // Field 2 is Calendar.MONTH, and add rolls the year as needed. Fields 1 and 5 below are
        // YEAR and DAY_OF_MONTH.
        gcal.add(2, num);
        int year = gcal.get(1);
        int month = gcal.get(2);
        // The leap-year test uses the year after the shift. So moving from a leap February to a
        // non-leap year picks 28.
        gcal.set(
            5,
            ((GregorianCalendar) gcal).isLeapYear(year)
                ? daysInMonthLeapYear[month]
                : daysInMonth[month]);
        return SerialDateUtil.calendarToSerial(oldDateSystem, gcal);
      } catch (Exception e) {
        throw new FunctionException((byte) 5);
      }
    }
  }
}
