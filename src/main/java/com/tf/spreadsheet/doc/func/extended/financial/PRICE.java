/*
 * Computes the price per 100 of face value for a security that pays periodic coupons. evaluate
 * reads settlement, maturity, rate, yield, redemption and frequency as numbers. An optional
 * seventh basis argument stays 0 when omitted or empty. These values go to the public static
 * computePrice, which validates them and floors the two dates. It then sums the discounted
 * redemption and the coupons, and subtracts the share of one coupon given by the days before the
 * coupon date over the period length.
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

/**
 * Price calculation for a security that pays regular interest. 
 */
public class PRICE extends BaseFunction {

    private static final int[] argTypes = { 3, 3, 3, 3, 3, 3, 3 };
    private static final int[] argFlags = { 1, 1, 1, 1, 1, 1, 1 };

    public PRICE() {
        this.argIndex = 59;
        this.flags = 1;
        this.resultKind = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet workbook, Object[] args, int rowIndex, int colIndex, int sheetIndex, int xIndex, int yIndex, byte sFlag,
            boolean shrFlag) {
        try {
            SingleValueFunction cache = getCacheC(workbook);
            cache.setRangeArguments(rowIndex, colIndex, sheetIndex, 0, 0);
            int basis = 0;
            double settlement = cache.evaluateValue(args[0]);
            double maturity = cache.evaluateValue(args[1]);
            double rate = cache.evaluateValue(args[2]);
            double yld = cache.evaluateValue(args[3]);
            double redemption = cache.evaluateValue(args[4]);
            int frequency = toInt(Double.valueOf(cache.evaluateValue(args[5])));

            if (args.length == 7) {
                Object arg = args[6];
                if (!(arg instanceof EmptyValue)) {
                    basis = toInt(Double.valueOf(cache.evaluateValue(arg)));
                }
            }

            boolean date1904 = workbook.getThemeSet().isDate1904();
            double price = PRICE.computePrice(date1904, settlement, maturity, rate, yld, redemption, frequency, basis);
            return new Double(price);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    public static double computePrice(boolean date1904, double settlement, double maturity, double rate, double yt, double redemptionPrice,
            int frequency, int basis) throws FunctionException {

        // Settlement serials at or below 135 are rejected with error code 5, ahead of every other
        // check.
        if (settlement <= 135.0) {
            throw new FunctionException((byte) 5);
        }

        if (yt < 0.0 || rate < 0.0 || redemptionPrice <= 0.0) {
            throw new FunctionException((byte) 5);
        }

        // Only frequencies 1, 2 and 4 are accepted, and the basis must lie in 0..4. Each failed
        // check throws code 5, which evaluate turns into a formula error.
        if (frequency != 1 && frequency != 2 && frequency != 4) {
            throw new FunctionException((byte) 5);
        }

        if (basis < 0 || basis > 4) {
            throw new FunctionException((byte) 5);
        }

        // Only settlement and maturity are floored, so the coupon helpers see whole-day serials.
        settlement = Math.floor(settlement);
        maturity = Math.floor(maturity);

        double E_days = COUPDAYSNC.daysToNextCouponDate(date1904, settlement, maturity, frequency, basis);

        double E = COUPDAYS.daysInCouponPeriod(date1904, settlement, maturity, frequency, basis);
        double NC = COUPNUM.countCoupons(date1904, settlement, maturity, frequency, basis);
        double A_days = COUPDAYBS.daysBeforeCouponDate(date1904, settlement, maturity, frequency, basis);

        // Section a
        double w = 1.0 + yt / frequency;
        // Example: redemption 100, yield 0.06 and frequency 2 give w = 1.03. With NC 4, E_days 90
        // and E 180, the redemption is divided by 1.03 to the power 3.5.
        double final_ = redemptionPrice / Math.pow(w, NC - 1 + E_days / E);

        // Section c
        double ci = 0;

        // Each coupon is 100 * rate / frequency (2.5 for rate 0.05 semiannual), and the i-th is
        // discounted over i - 1 + E_days / E periods. The loop runs while i <= NC.
        for (int i = 1; i <= NC; i++) {
            ci += (100 * rate / (double) frequency) / Math.pow(w, (i - 1 + E_days / E));
        }

        // Accrued interest is A_days / E of one coupon. For example, A_days 90 and E 180 with a
        // coupon of 2.5 subtract 1.25.
        return final_ + ci - (A_days / E) * (rate / (double) frequency * 100);
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return PRICE.argTypes;
    }

    @Override
    public final int[] getDims() {
        return PRICE.argFlags;
    }
}
