/*
 * Counts a bond's coupon dates that fall after the settlement date and no later than maturity.
 * evaluate reads settlement, maturity, frequency and an optional basis, and takes the 1904 date
 * flag from the spreadsheet's theme set. It passes these to countCoupons, which checks them and
 * walks back from maturity one period at a time. A FunctionException becomes a formula error with
 * its code, and any other throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.SerialDateUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import java.util.Calendar;

public class COUPNUM extends BaseFunction {
  /** Constructor. */
  public COUPNUM() {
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
      // Basis is read only when a fourth argument exists and is not an EmptyValue; otherwise basis
      // 0 is used.
      if (refs.length == 4 && !(refs[3] instanceof EmptyValue)) {
        basis = toInt(Double.valueOf(evaluator.evaluateValue(refs[3])));
      }

      boolean is1904Date = ss.getThemeSet().isDate1904();
      double res = COUPNUM.countCoupons(is1904Date, settle, maturity, frequency, basis);

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /**
   * Number of coupon dates after settlement up to and including maturity, stepping back from maturity.
   */
  public static double countCoupons(boolean date1904, double settle, double maturity, int payPerYear,
      int baseType) throws FunctionException {
    // Only 1, 2 or 4 payments a year are accepted. A bad frequency, a basis outside 0 to 4, or a
    // settlement not strictly before maturity each end with error code 5. Basis is only
    // range-checked here; the count never depends on it.
    if (payPerYear != 1 && payPerYear != 2 && payPerYear != 4) {
      throw new FunctionException((byte) 5);
    }

    if (baseType < 0 || baseType > 4) {
      throw new FunctionException((byte) 5);
    }

    if (settle >= maturity) {
      throw new FunctionException((byte) 5);
    }

    // Time-of-day fractions are dropped only after the order check. So settle 100.2 and maturity
    // 100.5 pass that check, both become day 100, and the loop returns 0.
    settle = Math.floor(settle);
    maturity = Math.floor(maturity);

    // Period length in months: 1 payment gives 12, 2 give 6, and 4 give 3.
    int monthPerPayment = (payPerYear == 1) ? 12 : ((payPerYear == 2) ? 6 : 3);
    Calendar settleDate;
    Calendar matDate;
    try {
      settleDate = SerialDateUtil.toCalendar(date1904, settle);
      matDate = SerialDateUtil.toCalendar(date1904, maturity);
    } catch (SerialNumberConversionException e) {
      throw new FunctionException((byte) 5);
    }
    int matDay = matDate.get(Calendar.DAY_OF_MONTH);
    // A maturity on the last day of its month pins every coupon date to a month end. For example,
    // 28 Feb in a non-leap year is a month end, so with 2 payments the previous coupon is 31 Aug,
    // not 28 Aug.
    boolean endOfMonth = matDay == matDate.getActualMaximum(Calendar.DAY_OF_MONTH);

    // Steps back from maturity one period at a time, so a partial period counts as a whole
    // coupon. A maturity on the last day of a month keeps coupon dates on month ends.
    int count = 0;
    while (true) {
      Calendar coupon = (Calendar) matDate.clone();
      // The day is moved to 1 before the months are shifted, so the shift can never spill into the
      // next month. The real day is then chosen against the target month's length, so a maturity
      // day of 30 becomes 28 in a 28-day February.
      coupon.set(Calendar.DAY_OF_MONTH, 1);
      coupon.add(Calendar.MONTH, -count * monthPerPayment);
      int last = coupon.getActualMaximum(Calendar.DAY_OF_MONTH);
      coupon.set(Calendar.DAY_OF_MONTH, endOfMonth ? last : Math.min(matDay, last));
      // For example, settle 25 Jan 2007, maturity 15 Nov 2008 and 2 payments give coupons 15 Nov
      // 2008, 15 May 2008, 15 Nov 2007 and 15 May 2007. Then 15 Nov 2006 is not after settlement,
      // so the loop stops with a count of 4.
      if (!coupon.after(settleDate)) {
        break;
      }
      count++;
    }
    return count;
  }

  /**
   * There are four entries, one for each argument slot that evaluate may read; basis is the
   * fourth.
   */
  private static final int[] argumentTypes = new int[] {
    3, 3, 3, 3, };

  private static final int[] argumentFlags = new int[] {
    1, 1, 1, 1, };
}
