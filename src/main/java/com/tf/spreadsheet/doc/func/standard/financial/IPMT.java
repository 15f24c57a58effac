package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.basic.financial.FV;
import com.tf.spreadsheet.doc.func.basic.financial.PMT;

/**
 * <p/>
 * Compute the interest due in a given payment period. The discussion of  PMT will apply:
 * (a)       i is the per-period interest rate - the APR divided by the
 *           number of periods per year.
 * (b)       n is the total number of payment periods - the number of
 *           years multiplied by the number of payments per year.
 */
public class IPMT extends BaseFunction {
    
    private static final int[] argumentTypes = {1, 1, 1, 1, 1, 1};

    public IPMT() {
        this.resultType = 1;
        char separator = new LocaleSeparators().currencyDecimalSeparator;
        this.argIndex   = 29;
        this.flags      = 0x1;
        this.formatIndex   = separator == '2' ? (byte)8 : (byte)6;
    }
    
    @Override
    public final int[] getArgKinds() {
        
        return argumentTypes;
    }

    @Override
    public final int getArgCount() {
        
        return 1;
    }
    
    /**
     * Compute the interest payment in each period.
     *
     * @param interestRate double interest rate
     * @param period       period for which compute interest payment
     * @param numperiods   number of periods
     * @param pv           present value
     * @param fv           future value
     * @param type         0 - payment at end of period, 1 - payment at
     *             beginning of period
     * @return the interest payment in each period.
     */
    public static double interestPayment(double interestRate, double period,
            double numperiods, double pv, double fv, int type)
            throws FunctionException {

        // period must lie in 1..numperiods and numperiods must be positive. Anything else is error
        // 5.
        if (period < 1 || numperiods <= 0 || period > numperiods) {

            throw new FunctionException((byte) 5);
        }

        // Paid at the start of period 1, nothing has accrued yet. This runs before type is
        // normalized, so any non-zero type takes this path.
        if (type != 0 && period < 2) {
            return 0;
        }

        // Any other non-zero type counts as payment at the beginning of the period.
        if (type != 0)
            type = 1;

        // Balance carried into this period: the loan grown for period - 1 periods with the regular
        // payment applied. The interest is that balance times the rate, so a rate of 0 gives 0 on
        // either branch.
        double sum = FV.futureValue(interestRate, period - 1, PMT.payment(
                interestRate, numperiods, pv, fv, type), pv, type);

        // Beginning-of-period payments are made before interest accrues, so one period of growth
        // is divided out first.
        if (type == 1) {
            return (sum / (1 + interestRate)) * interestRate;
        }

        return sum * interestRate;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int refRow, int refCol, int sheetIdx, int loc,
            int lastarg, byte err, boolean isArray) {

        try {
            SingleValueFunction svcf = BaseFunction.getCacheC(book);
            svcf.setArgs(refRow, refCol, sheetIdx);

            double interestRate = svcf.evaluateValue(args[0]);
            double period = svcf.evaluateValue(args[1]);
            double numperiods = svcf.evaluateValue(args[2]);
            double pv = svcf.evaluateValue(args[3]); // present value
            // Optional arguments: fv defaults to 0, and type defaults to 0, payment at the end of
            // the period.
            double fv = 0D; // future value
            if (args.length >= 5) {
                fv = svcf.evaluateValue(args[4]);
            }
            int type = 0;
            if (args.length >= 6) {
                Object o = args[5];
                type = BaseFunction.toInt(Double.valueOf(svcf.evaluateValue(o)));
            }

            return new Double(interestPayment(interestRate, period, numperiods, pv, fv, type));
        }
        catch (FunctionException ef) {
            return new FormulaError(ef.m_error);
        }
        catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }
}
