/*
 * Prices a security with an odd first coupon period, per 100 of face value. evaluate reads nine
 * numeric arguments, with the ninth (basis) optional and left at 0 when omitted or empty. It
 * passes them, with the workbook's 1904 date setting, to computeOddFirstPrice. That method
 * validates the inputs, floors the four dates and then discounts the redemption, the odd first
 * coupon and the regular coupons at one plus yield per period. Finally it subtracts the interest
 * accrued since issue. The coupon schedule and day counts come from COUPNCD, COUPDAYS, COUPNUM and
 * DayCount.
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
import com.tf.spreadsheet.doc.func.standard.financial.DayCount;

public class ODDFPRICE extends BaseFunction {
   private static final int[] argTypes = {3, 3, 3, 3, 3, 3, 3, 3, 3};
   private static final int[] argFlags = {1, 1, 1, 1, 1, 1, 1, 1, 1};

   public ODDFPRICE() {
      this.argIndex = 65;
      this.flags = 1;
      this.resultKind = 1;
   }

   @Override
   public final Object evaluate(Spreadsheet workbook, Object[] args, int rowIndex, int colIndex, int sheetIndex, int xIndex, int yIndex, byte sFlag, boolean arrayFlag) {
      try {
         SingleValueFunction cache = BaseFunction.getCacheC(workbook);
         cache.setRangeArguments(rowIndex, colIndex, sheetIndex, 0, 0);
         int basis = 0;
         double settlement = cache.evaluateValue(args[0]);
         double maturity = cache.evaluateValue(args[1]);
         double issue = cache.evaluateValue(args[2]);
         double firstCoupon = cache.evaluateValue(args[3]);
         double rate = cache.evaluateValue(args[4]);
         double yield = cache.evaluateValue(args[5]);
         double redemption = cache.evaluateValue(args[6]);
         // The frequency is converted to an int and goes straight to the coupon helpers and to the
         // per-period yield; it is not range-checked in this file.
         int frequency = toInt(Double.valueOf(cache.evaluateValue(args[7])));

         if (args.length == 9) {
            Object arg = args[8];
            if (!(arg instanceof EmptyValue)) {
               basis = toInt(Double.valueOf(cache.evaluateValue(arg)));
            }
         }

         boolean date1904 = workbook.getThemeSet().isDate1904();
         double val = computeOddFirstPrice(date1904, settlement, maturity, issue, firstCoupon, rate, yield, redemption, frequency, basis);
         return new Double(val);
      } catch (FunctionException e) {
         return new FormulaError(e.m_error);
      } catch (Throwable t) {
         return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
      }
   }

   private static double computeOddFirstPrice(boolean date1904, double settlement, double maturity, double issue, double firstCoupon, double rate, double yield, double redemption, int frequency, int basis) throws FunctionException {
      // A negative rate or yield reaches the outermost else, but zero is accepted. Next, a basis
      // outside 0..4 is rejected, and then any dates not strictly ordered issue < settlement <
      // firstCoupon < maturity. Each of these failures throws error code 5.
      if (!(rate < 0.0) && !(yield < 0.0)) {
         if (basis >= 0 && basis <= 4) {
            // The ordering is checked before flooring, so issue 100.2 and settlement 100.7 pass
            // even though both become day 100 afterwards.
            if (maturity > firstCoupon && firstCoupon > settlement && settlement > issue) {
               settlement = Math.floor(settlement);
               maturity = Math.floor(maturity);
               issue = Math.floor(issue);
               firstCoupon = Math.floor(firstCoupon);
               // The first coupon is compared with this regular next coupon date to choose between
               // the short and long cases.
               double coupnext = Math.floor(COUPNCD.nextCouponDate(date1904, settlement, maturity, frequency, basis));
               double DSC;
               double final_;
               double E;
               double w;
               // A first coupon on or before the regular next coupon date takes the short-first-period
               // formula, which gives the ordinary PRICE result when issue is the previous coupon date.
               if (firstCoupon <= coupnext) {
                  // A is the number of days from settlement to the first coupon, E is the length
                  // of the coupon period and NC is the count of coupons left. Example: NC 4, A 45
                  // and E 180 discount the redemption over 3.25 periods.
                  double A = DayCount.daysBetween(date1904, settlement, firstCoupon, basis);
                  E = COUPDAYS.daysInCouponPeriod(date1904, settlement, maturity, frequency, basis);
                  double NC = COUPNUM.countCoupons(date1904, settlement, maturity, frequency, basis);
                  w = 1.0 + yield / (double)frequency;
                  final_ = redemption / Math.pow(w, NC - 1.0 + A / E);
                  // The first coupon is prorated by the days from issue to firstCoupon over E.
                  double dc = DayCount.daysBetween(date1904, issue, firstCoupon, basis) * rate * 100.0 / ((double)frequency * E) / Math.pow(w, A / E);
                  double ci = 0.0;

                  // Coupons 2 through NC are full coupons of rate / frequency * 100, each
                  // discounted one period more than the first. When NC is 1 the loop does not run.
                  for(int i = 2; (double)i <= NC; ++i) {
                     ci += rate / (double)frequency * 100.0 / Math.pow(w, (double)(i - 1) + A / E);
                  }

                  // The accrued interest subtracted here is the days from issue to settlement over
                  // E, times one regular coupon.
                  return final_ + dc + ci - DayCount.daysBetween(date1904, issue, settlement, basis) / E * (rate / (double)frequency * 100.0);
               } else {
                  // In the long-first-period branch, A holds the days from settlement to the next
                  // quasi-coupon date, NLi the whole quasi-coupon periods after it up to firstCoupon,
                  // and DSC the quasi-coupon periods from the one holding settlement to firstCoupon.
                  E = COUPDAYS.daysInCouponPeriod(date1904, settlement, maturity, frequency, basis);
                  double A = DayCount.daysBetween(date1904, settlement, coupnext, basis);
                  double NC = COUPNUM.countCoupons(date1904, firstCoupon, maturity, frequency, basis);
                  double NLi = COUPNUM.countCoupons(date1904, coupnext, firstCoupon, frequency, basis);
                  DSC = NLi + 1.0;
                  double i = 1.0 + yield / (double)frequency;
                  // The redemption is discounted over the regular periods, the whole quasi-periods
                  // before the first coupon and the fraction A / E.
                  final_ = redemption / Math.pow(i, NC + NLi + A / E);
                  double dc = 0.0;

                  // After this loop, dc equals the days from issue to the regular next coupon over
                  // E, plus NLi whole periods. Example: NLi 2 gives DSC 3 and dc = d / E + 2.
                  for(int l = 1; (double)l <= DSC; ++l) {
                     if (l == 1) {
                        dc += DayCount.daysBetween(date1904, issue, COUPNCD.nextCouponDate(date1904, settlement, maturity, frequency, basis), basis) / E;
                     } else {
                        ++dc;
                     }
                  }

                  // The long first coupon is one coupon times dc, discounted over NLi + A / E
                  // periods.
                  double c = rate / (double)frequency * 100.0 * dc / Math.pow(i, NLi + A / E);
                  double ci = 0.0;

                  for(int k = 1; (double)k <= NC; ++k) {
                     // The k-th regular coupon after firstCoupon is discounted over k + NLi + A /
                     // E periods.
                     ci += rate * 100.0 / (double)frequency / Math.pow(i, (double)k + NLi + A / E);
                  }

                  // Interest accrued from issue to settlement is subtracted at the end.
                  c = final_ + c + ci - rate * 100.0 / (double)frequency * DayCount.daysBetween(date1904, issue, settlement, basis) / E;
                  return c;
               }
            } else {
               throw new FunctionException((byte) 5);
            }
         } else {
            throw new FunctionException((byte) 5);
         }
      } else {
         throw new FunctionException((byte) 5);
      }
   }

   @Override
   public final int getArgCount() {
      return 1;
   }

   @Override
   public final int[] getArgKinds() {
      return argTypes;
   }

   @Override
   public final int[] getDims() {
      return argFlags;
   }
}
