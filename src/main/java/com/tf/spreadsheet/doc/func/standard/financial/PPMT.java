package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.basic.financial.PMT;

/** 
 * Compute the principal due to be paid on an investment in a 
 * given payment period. The discussion in PMT will apply.
 * (1) i is the per-period interest rate - the APR divided by the number of
 * periods per year.
 * (2) n is the total number of payment periods - the number of years multiplied
 * by the number of payments per year. 
 */
public class PPMT extends BaseFunction {

    private static final int[] argumentTypes = { 
        1, 1, 1, 1, 1,
        1 };

    public PPMT() {

        this.resultType = 1;
        char separator = new LocaleSeparators()
                .currencyDecimalSeparator;
        this.argIndex = 29;
        this.flags = 0x1;
        this.formatIndex = separator == '2' ? (byte) 8 : (byte) 6;
    }

    @Override
    public final int[] getArgKinds() {

        return argumentTypes;
    }

    @Override
    public final int getArgCount() {

        return 1;
    }

    /** Compute the principal payment. It is derived by computing the PMT for
     * the period and subtracting from that value the IPMT for the period.
     * <p>
     * 
     * @param interestRate double periodic interest rate
     * @param per the period for which we wish to compute the principal amount.
     * @param numperiods the number of periods.
     * @param pv present value.
     * @param fv future value.
     * @param type 0 - payment at the end of the period, 1 - payment at the
     * beginning of the period.
     * @return the principal payment each period.
     */
    public static final double principalPayment(double interestRate, double per,
            double numperiods, double pv, double fv, int type)
            throws FunctionException {

        // per must lie in 1..numperiods and numperiods in 0..85528, otherwise NUM_ERROR. IPMT
        // additionally rejects a numperiods of 0.
        if (numperiods < 0 || numperiods > 85528.0
                || per > numperiods || per < 1) {
            throw FunctionConstants.NUM_ERROR;
        }

        // Normalizing here means IPMT sees exactly 1 for any non-zero type, so its zero-interest
        // shortcut for period 1 applies to every beginning-of-period call.
        if (type != 0) {
            type = 1;
        }

        // Principal is the whole payment less its interest part. At a rate of 0 interestPayment
        // returns 0, so the principal equals the payment.
        double pmt = PMT.payment(interestRate, numperiods, pv, fv, type);
        double ipmt = IPMT.interestPayment(interestRate, per, numperiods, pv, fv,
                type);

        return pmt - ipmt;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int refRow,
            int refCol, int sheetIdx, int loc, int arg4, byte err,
            boolean isArray) {

        try {
            SingleValueFunction svcf = BaseFunction.getCacheC(book);
            svcf.setArgs(refRow, refCol, sheetIdx);
            double interestRate = svcf.evaluateValue(args[0]);
            double per = svcf.evaluateValue(args[1]);
            double numperiods = svcf.evaluateValue(args[2]);
            double pv = svcf.evaluateValue(args[3]);
            double fv = 0D;
            if (args.length >= 5) {
                fv = svcf.evaluateValue(args[4]);
            }
            // fv defaults to 0, and type defaults to 0, the end of the period. type is converted
            // through BaseFunction.toInt.
            int type = 0;
            if (args.length >= 6) {
                Object o = args[5];
                type = BaseFunction.toInt(Double.valueOf(svcf.evaluateValue(o)));
            }
            return new Double(principalPayment(interestRate, per, numperiods, pv, fv, type));
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }
}
