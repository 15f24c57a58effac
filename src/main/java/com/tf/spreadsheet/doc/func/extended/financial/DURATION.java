/*
 * Computes the Macaulay duration, in years, of a bond paying periodic coupons, per 100 of face
 * value. evaluate reads settlement, maturity, coupon rate, yield, frequency and an optional basis,
 * and calls calculateDuration. That method gets a days value from COUPDAYSNC, a period length from
 * COUPDAYS and the coupon count from COUPNUM. It discounts each cash flow at the yield per period,
 * divides the time-weighted present values by the plain present values, and scales the result to
 * years. Error mapping is the same as in the other functions here.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class DURATION extends BaseFunction {
  /** Constructor. */
  public DURATION() {
    super();
    argIndex = 53;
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

      // Evaluating args.
      double settlement = evaluator.evaluateValue(refs[0]);
      double maturity = evaluator.evaluateValue(refs[1]);
      double coupon = evaluator.evaluateValue(refs[2]);
      double yield = evaluator.evaluateValue(refs[3]);
      int frequency = toInt(Double.valueOf(evaluator.evaluateValue(refs[4])));
      int basis = 0;
      // Basis is optional and is 0 unless a sixth, non-empty argument is given.
      if (refs.length == 6 && !(refs[5] instanceof EmptyValue)) {
        basis = toInt(Double.valueOf(evaluator.evaluateValue(refs[5])));
      }

      boolean is1904Date = ss.getThemeSet().isDate1904();
      double res = calculateDuration(
        is1904Date, settlement, maturity, coupon, yield, frequency, basis);

      return new Double(res);

    } catch (FunctionException e) {
      return new FormulaError(e.m_error);
    } catch (Throwable e) {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }

  /**
   * Macaulay duration of a security paying periodic interest, per 100 face value.
   */
  public static double calculateDuration(boolean useStd1904, double settlement, double m,
      double coupon, double yield, int frequency, int basis) throws FunctionException {
    // A coupon or yield of zero is allowed; only negative values give error code 5.
    if (coupon < 0.0 || yield < 0.0) {
      throw new FunctionException((byte) 5);
    }

    if (frequency != 1 && frequency != 2 && frequency != 4) {
      throw new FunctionException((byte) 5);
    }

    if (basis < 0 || basis > 4) {
      throw new FunctionException((byte) 5);
    }

    if (settlement >= m) {
      throw new FunctionException((byte) 5);
    }

    // The dates are floored after the order check, and the floored values feed all three coupon
    // helpers.
    settlement = Math.floor(settlement);
    m = Math.floor(m);

    // The three helpers get identical arguments. fraction = a / e below shifts every cash-flow
    // time to a part of a period.
    double a = COUPDAYSNC.daysToNextCouponDate(useStd1904, settlement, m, frequency, basis);
    double e = COUPDAYS.daysInCouponPeriod(useStd1904, settlement, m, frequency, basis);
    double n = COUPNUM.countCoupons(useStd1904, settlement, m, frequency, basis);

    double fraction = a / e;
    // t is the time, in periods, of the last cash flow, when the principal is repaid.
    double t = (n - 1 + fraction);
    double f = frequency;
    double fyt = yield / f + 1;

    // PVCF is the redemption of 100, discounted and weighted by its time t.
    double PVCF = t * 100.0 / Math.pow(fyt, t);

    double PVCC = 0.0;
    for (int i = 1; i <= n; i++) {
      double _t = (i - 1 + fraction);
      // Each coupon, 100 * coupon / f, is discounted over its time _t and weighted by _t; the loop
      // runs for n coupons.
      PVCC += coupon * 100.0 / (Math.pow(fyt, _t) * f) * _t;
    }

    // PVFV and PVCC2 below are the same flows without time weights, so together they form the
    // bond's discounted value.
    double PVFV = 100.0 / Math.pow(fyt, t);

    double PVCC2 = 0.0;
    for (int i = 1; i <= n; i++) {
      double _t = (i - 1 + fraction);
      PVCC2 += ((100.0 * coupon) / (f * Math.pow(fyt, _t)));
    }

    // Dividing by f turns periods into years. Example: frequency 1, one coupon, fraction 0.5 and
    // yield 0 give weighted 0.5*(100+100c) over 100+100c, which is 0.5 years.
    return ((PVCF + PVCC) / (PVFV + PVCC2)) / f;
  }

  /**
   * There are six entries, one for each argument slot; basis is the sixth.
   */
  private static final int[] argumentTypes = new int[] {
    3, 3, 3,
    3, 3,
    3, };

  private static final int[] argumentFlags = new int[] {
    1, 1,
    1, 1,
    1, 1, };

}
