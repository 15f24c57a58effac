package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.RealFunction;

/**
 * YIELD 함수
 */
public class YIELD extends BaseFunction implements RealFunction {
    private static final int[] argTypes = new int[] { 3, 3, 3, 3, 3, 3, 3 };
    private static final int[] argFlags = new int[] { 1, 1, 1, 1, 1, 1, 1 };

    // ********************************************************************************{{Variables

    double settlement;
    /**
     * These arguments are copied onto the per-call instance that valueAt reads. They are never set
     * on the instance created for registration.
     */
    double maturity;
    double rate;
    double redemption;
    double price;
    
    int frequency;
    int basis;

    /**
     * The coupon schedule is computed once in calcYield before the search, so each valueAt call is
     * pure arithmetic.
     */
    transient double couponDaysNc;
    transient double couponDays;
    transient double couponCount;
    transient double couponDaysBs;
    
    // ********************************************************************************}}Variables

    /**
     * The instantiator
     */
    public YIELD() {
        argIndex = 59;
        flags = 1;
        resultKind = 1;
    }

    /**
     * @see BaseFunction#getArgumentTypes()
     */
    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    /**
     * @see BaseFunction#getArgumentFlags()
     */
    @Override
    public final int[] getDims() {
        return argFlags;
    }

    /**
     * @see BaseFunction#getResultType()
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    /**
     * @see BaseFunction#evaluate(Spreadsheet, Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    public final Object evaluate(Spreadsheet ws, Object[] a, int typesGiven, int sheetIndex, int r, int c, int currentSheetIndex, byte calcMode, boolean floatlikeDate) {
        SingleValueFunction cache;
        int t1;

        int frequency;
        int basis = 0;
        try {
            cache = BaseFunction.getCacheD(ws);
            cache.setRangeArguments(typesGiven, sheetIndex, r, 0, 0);

            double settlement = cache.evaluateValue(a[0]);
            // Settlement is checked as soon as it is read, before the remaining arguments are
            // evaluated.
            if(settlement < 0)
                throw new FunctionException((byte) 5);
            double maturity = cache.evaluateValue(a[1]);
            double rate = cache.evaluateValue(a[2]);
            double redemption = cache.evaluateValue(a[3]);
            double price = cache.evaluateValue(a[4]);
            frequency = BaseFunction.toInt(Double.valueOf(cache.evaluateValue(a[5])));
            // Basis defaults to 0 when the seventh argument is absent or is an empty cell. Its
            // range is checked in calcYield.
            if (a.length == 7 && (!(a[6] instanceof EmptyValue))) {
                t1 = BaseFunction.toInt(Double.valueOf(cache.evaluateValue(a[6])));
                basis = t1;
            }

            boolean date1904 = ws.getThemeSet().isDate1904();

            double resYield = calcYield(date1904, settlement, maturity, rate, redemption, price, frequency, basis);

            return new Double(resYield);
        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    /**
     * Calculates the yield of a security
     * 
     * @param date1904
     *            - The flag denotes the date system of the workbook
     * @param settlement
     *            - The security's settlement date
     * @param maturity
     *            - The security's maturity date
     * @param rate
     *            - The security's annual coupon rate
     * @param redemption
     *            - The fourth argument, subtracted from the discounted cash flows
     * @param price
     *            - The fifth argument, discounted as the final payment
     * @param frequency
     *            - The number of coupon payments per year: for annual, frequency = 1; for
     *            semiannual, frequency = 2; for quarterly, frequency = 4
     * @param basis
     *            - The type of day count basis
     * @return the yield of a security
     * @throws FunctionException
     */
    private static double calcYield(boolean date1904, double settlement, double maturity, double rate, double redemption, double price, int frequency, int basis) throws FunctionException {

        // A coupon rate of zero is allowed, but price must be positive.
        if (rate < 0 || price <= 0) {
            throw new FunctionException((byte) 5);
        }

        // Only annual, semiannual and quarterly coupons are accepted.
        if (frequency != 1 && frequency != 2 && frequency != 4) {
            throw new FunctionException((byte) 5);
        }

        if ((basis < 0) || (basis > 4)) {
            throw new FunctionException((byte) 5);
        }

        // Dates are floored before the schedule is built, so fractional parts do not change the
        // coupon counts.
        settlement = Math.floor(settlement);
        maturity = Math.floor(maturity);

        // Nonrecursive function. This function is reentrant.
        YIELD yld = new YIELD();

        yld.settlement = settlement;
        yld.maturity = maturity;
        yld.rate = rate;
        yld.redemption = redemption;
        yld.price = price;
        yld.frequency = frequency;
        yld.basis = basis;
        
        // These must be filled before the Bisect below starts, because valueAt reads them on every
        // step.
        yld.couponDaysNc = COUPDAYSNC.daysToNextCouponDate(date1904, settlement, maturity, frequency, basis);
        yld.couponDays = COUPDAYS.daysInCouponPeriod(date1904, yld.settlement, yld.maturity, yld.frequency, yld.basis);
        yld.couponCount = COUPNUM.countCoupons(date1904, yld.settlement, yld.maturity, yld.frequency, yld.basis);
        yld.couponDaysBs = COUPDAYBS.daysBeforeCouponDate(date1904, yld.settlement, yld.maturity, yld.frequency, yld.basis);
        
        // The yield is searched between 0 and 5 to a tolerance of 1e-7. maxIterations is not set
        // here.
        Bisect p = new Bisect(yld);
        p.lowerBound = 0.0;
        p.upperBound = 5.0;
        p.tolerance = 1e-7;
        double[] t;

        try {
            t = p.findBracket();
            return p.bisect(t[0], t[1]);
        } catch (Bisect.NonComputableException e) {
            // A non-computable result from the bisection surfaces as error 5.
            throw new FunctionException((byte) 5);
        }

    }


    // **************************************************{{RealFunction Methods
    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.doc.func.standard.financial.RealFunction#valueAt(double)
     */
    @Override
    public final double valueAt(double y) {
        // This is the residual of the price equation at yield y, and the bisection looks for the y
        // where it is zero. a is the fraction of a period left until the next coupon, so coupon i
        // is discounted by i − 1 + a periods and the fifth argument by couponCount − 1 + a. With
        // frequency 2 and rate 0.06, each coupon is 100 × 0.06 / 2 = 3. With couponDaysBs /
        // couponDays = 60 / 180, the subtracted accrued term is 1.
        double term1, term2, sum = 0;
        int i;
        
        double a = couponDaysNc / couponDays;
        term1 = price / (Math.pow((1 + y / frequency), (couponCount - 1 + a)));
        // couponCount is a double, and the int counter is compared against it directly.
        for (i = 1;i <= couponCount; i++) {
        	sum += (100 * rate / frequency) / (Math.pow(
                    (1 + y / frequency), (i - 1 + a)));
        }
        term2 = rate / frequency * 100;
        return term1 + sum - ((couponDaysBs / couponDays) * term2) - redemption;
    }

    // **************************************************}}RealFunction Methods
}
