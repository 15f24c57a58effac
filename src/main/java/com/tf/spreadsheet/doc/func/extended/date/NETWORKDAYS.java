/*
 * Counts Monday-to-Friday days between two serial dates, both ends included, minus holidays that
 * fall on a weekday inside the span. evaluate reads the dates through getCacheD's evaluator and,
 * when a third argument is given, collects holiday serials through getCacheB's collector. A
 * negative date or holiday gives error 5. countWorkdays always receives the earlier date first,
 * and evaluate negates the count when the dates arrive in reverse order. Equal dates return 0
 * without counting.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.statistical.QuickSort;

public class NETWORKDAYS extends BaseFunction {
  /**
   * For a start weekday d from getWeekday (0 Sunday to 6 Saturday): leftOddDaysArr[d] is the
   * number of days until the next Sunday. daysBeforeArr[d] is the number of weekdays from d
   * through the Saturday before that Sunday. daysSinceStartArr[k] is the number of weekdays among
   * the k+1 days starting on a Sunday.
   */
  private static final int[] daysBeforeArr = {0, 5, 4, 3, 2, 1, 0};
  private static final int[] daysSinceStartArr = {0, 1, 2, 3, 4, 5, 5};
  private static final int[] leftOddDaysArr = {0, 6, 5, 4, 3, 2, 1};

  private static final int[] scalarArgumentTypes =
      {
        1, 1, 3
      };

  private static final int[] argumentTypes =
      {
        3, 3, 3
      };

  public NETWORKDAYS() {
    this.argIndex = 13;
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
      c.setArgs(row, col, sheetIdx);
      double date1 = c.evaluateValue(args[0]);
      double date2 = c.evaluateValue(args[1]);
      double[] vacationDates = null;
      if (args.length == 3) {
        ValueCollectorFunction d = BaseFunction.getCacheB(owner);
        d.setArguments(row, args[2]);
        vacationDates = d.collectValues();
      }
      boolean oldDateSystem = owner.getThemeSet().isDate1904();
      if (date1 < 0.0D || date2 < 0.0D) return new FormulaError((byte) 5);
      if (vacationDates != null) {
        for (int i = 0; i < vacationDates.length; ++i) {
          double d = vacationDates[i];
          if (d < 0.0D) return new FormulaError((byte) 5);
        }
      }
      if (date1 < date2) return new Double(countWorkdays(oldDateSystem, date1, date2, vacationDates));
      if (date1 > date2) return new Double(-countWorkdays(oldDateSystem, date2, date1, vacationDates));
      return new Double(0.0D);
    } catch (FunctionException fe) {
      return new FormulaError(fe.m_error);
    } catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      return new FormulaError((byte) 2);
    }
  }

  private static int countWorkdays(
      boolean oldDateSystem, double nullDate, double date, double[] holidays)
      throws FunctionException {
    try {
      if (!SerialDateUtil.isValidSerial(oldDateSystem, nullDate)
          || !SerialDateUtil.isValidSerial(oldDateSystem, date)) throw new FunctionException((byte) 5);

      int dateDay = SerialDateUtil.getWeekday(oldDateSystem, nullDate);
      int res = (int) (date - nullDate);
      // When the span reaches the next Sunday, the count is: weekdays before that Sunday, plus 5
      // per full week from it, plus the weekdays in the leftover partial week. Example: Monday to
      // the next Monday has res 7, backDays 5 and weeks 1, giving 0 * 5 + 1 + 5 = 6.
      if (res >= leftOddDaysArr[dateDay]) {
        int backDays = daysBeforeArr[dateDay];
        int weeks = (int) (date - (nullDate + leftOddDaysArr[dateDay]));
        res = weeks / 7 * 5 + daysSinceStartArr[weeks % 7] + backDays;
      } else {
        // Otherwise the span lies within one Sunday-to-Saturday week and is the difference of two
        // prefix counts. Example: Wednesday (3) to Friday gives daysSinceStartArr[5] -
        // daysSinceStartArr[2] = 5 - 2 = 3.
        res = daysSinceStartArr[dateDay + res] - daysSinceStartArr[dateDay - 1];
      }

      if (holidays != null) {
        // Sorting puts duplicate holidays side by side, so the lastValidDate check counts each
        // date once. Every distinct holiday is validated, even one outside the span.
        double[] sorted = QuickSort.sort(holidays);
        double lastValidDate = Double.NaN;
        for (int i = 0; i < sorted.length; ++i) {
          double hdate = sorted[i];
          if (lastValidDate == hdate) {
            continue;
          } else {
            if (!SerialDateUtil.isValidSerial(oldDateSystem, hdate)) throw new FunctionException((byte) 5);
            lastValidDate = sorted[i];
          }

          double d = sorted[i];
          // Only holidays inside the inclusive span that are not weekend days reduce the count.
          if (d >= nullDate && d <= date) {
            if (!SerialDateUtil.isWeekend(oldDateSystem, d)) {
              res -= 1;
            }
          }
        }
      }
      return res;
    } catch (Exception e) {
      throw new FunctionException((byte) 5);
    }
  }
}
