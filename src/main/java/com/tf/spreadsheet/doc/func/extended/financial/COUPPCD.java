/*
 * Finds the serial number of the last coupon date on or before the settlement date. evaluate reads
 * its arguments as COUPNUM does and calls findPreviousCouponDate. That method breaks serial dates
 * into arrays via SerialDateUtil.decodeDate, with year at index 1, month at 2 and day at 3. It
 * first places a guess in the settlement's year, then moves back whole coupon periods, and
 * getDaysInMonth keeps each day valid for its month. Errors are mapped as in COUPNUM.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

import java.util.GregorianCalendar;

public class COUPPCD extends BaseFunction {
  /** Constructor. */
  public COUPPCD() {
    super();
    argIndex = 63;
    flags = 1;
    resultKind = 1;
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
  public final int[] getDims() {
    return argumentFlags;
  }

  @Override
  public final Object evaluate(Spreadsheet ss, Object[] refs, int idx, int sheet, int startRow,
      int endRow, int startCol, byte endCol, boolean curr1904Method) {
    try {
      SingleValueFunction evaluator = BaseFunction.getCacheD(ss);
      evaluator.setRangeArguments(idx, sheet, startRow, 0, 0);

      //evaluate arguments.
      double settle = evaluator.evaluateValue(refs[0]);
      double maturity = evaluator.evaluateValue(refs[1]);
      int frequency = toInt(Double.valueOf(evaluator.evaluateValue(refs[2])));
      int basis = 0;
      // Basis is optional and defaults to 0 when the fourth argument is absent or empty.
      if (refs.length == 4 && !(refs[3] instanceof EmptyValue)) {
        basis = toInt(Double.valueOf(evaluator.evaluateValue(refs[3])));
      }

      boolean is1904Date = ss.getThemeSet().isDate1904();
      double res = findPreviousCouponDate(is1904Date, settle, maturity, frequency, basis);
      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /** Serial number of the last coupon date on or before the settlement. */
  public static double findPreviousCouponDate(boolean useStd1904, double settlement, double m,
      int frequency, int basis) throws FunctionException {

    // Same checks as COUPNUM: frequency must be 1, 2 or 4, basis must be 0 to 4, and settlement
    // must precede maturity. Any failure gives error code 5. Basis is only range-checked.
    if (frequency != 1 && frequency != 2 && frequency != 4) {
      throw new FunctionException((byte) 5);
    }

    if (basis < 0 || basis > 4) {
      throw new FunctionException((byte) 5);
    }

    if (settlement >= m) {
      throw new FunctionException((byte) 5);
    }

    // Both dates are floored only after the order check, so later comparisons are between whole
    // days.
    settlement = Math.floor(settlement);
    m = Math.floor(m);

    double coupDate = 0;
    try {
      GregorianCalendar tempCal = new GregorianCalendar();
      int[] sDic = SerialDateUtil.decodeDate(useStd1904, settlement);
      int[] mDic = SerialDateUtil.decodeDate(useStd1904, m);

      // Coupon date in the settlement's year.
      coupDate = SerialDateUtil.toSerialOrZero(useStd1904, sDic[1], mDic[2], mDic[3]);
      int[] cDic = SerialDateUtil.decodeDate(useStd1904, coupDate);
      if (coupDate > settlement) {
        coupDate = SerialDateUtil.toSerialOrZero(useStd1904, sDic[1] - 1, mDic[2], mDic[3]);
      }
      // Move the coupon month by whole coupon periods.
      cDic[2] += (sDic[1] - cDic[1] + (sDic[2] - cDic[2])) * frequency / 12 * 12 / frequency;
      // A month past December wraps to the next year.
      if (cDic[2] > 12) {
        cDic[1] += 1;
        cDic[2] -= 12;
      }

      // month correction
      int eomFlag = getDaysInMonth(tempCal, mDic[1], mDic[2]);
      while (true) {
        int monthLen = getDaysInMonth(tempCal, cDic[1], cDic[2]);
        // The day becomes the month length when the maturity is a month end, or when the day does
        // not exist in that month; for example, 31 in April becomes 30.
        cDic[3] = (mDic[3] == eomFlag || cDic[3] > monthLen) ? monthLen : cDic[3];

        // Step back one coupon period until the coupon date is not after the settlement.
        coupDate = SerialDateUtil.toSerialOrZero(useStd1904, cDic[1], cDic[2], cDic[3]);
        // Example: settlement 25 Jan 2007, maturity 15 Nov 2008, 2 payments. The guess 15 May 2007
        // is after settlement, so it steps back 6 months to month -1. That wraps to 15 Nov 2006,
        // which is not after settlement, so the loop ends.
        if (settlement < coupDate) {
          cDic[2] -= 12 / frequency;
          if (cDic[2] <= 0) {
            cDic[1]--;
            cDic[2] += 12;
          }
          // The maturity day is restored so that a day clamped in a short month, such as 28 in
          // February, is not carried into a longer month.
          cDic[3] = mDic[3];
        } else {
          break;
        }
      }
      coupDate = SerialDateUtil.toSerialOrZero(useStd1904, cDic[1], cDic[2], cDic[3]);
    } catch (SerialNumberConversionException excep) {
      throw new FunctionException((byte) 5);
    }

    return coupDate;
  }

  /**
   * Index 0 is unused so that months 1 to 12 index the table directly. February holds 28, and
   * getDaysInMonth adds the leap day.
   */
  private static final int[] daysPerMonth = {
    0,// filler
    31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  /**
   * The given GregorianCalendar is used only for isLeapYear, which applies Julian leap rules to
   * years before its Gregorian cutover.
   */
  public static int getDaysInMonth(GregorianCalendar calendar, int year, int month) {
    return (month == 2 && calendar.isLeapYear(year)) ? daysPerMonth[month] + 1 : daysPerMonth[month];
  }

  private static final int[] argumentTypes = new int[] {
    3, 3, 3, 3, };

  private static final int[] argumentFlags = new int[] {
    1, 1, 1, 1, };

}
