/*
 * Returns the length in days of the coupon period around settlement, bounded by the dates that
 * COUPPCD and COUPNCD return. ACCRINT uses this value as the denominator of its period fractions.
 * daysInCouponPeriod computes both neighbouring coupon dates but uses them only for basis 1. Every
 * other basis divides a fixed year length by the frequency.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class COUPDAYS extends BaseFunction
{
    static final private int[] argTypes = new int[]
                                              {
                                              3, 3, 3, 3
                                              };
    static final private int[] argKinds = new int[]
                                              {
                                              1, 1, 1, 1
                                              };

    /**{@inheritDoc}*/
    @Override
    public final Object evaluate(Spreadsheet book, Object[] parameters, int calcR, int calcC, int callR,
            int callC, int callAct, byte funcOrigin, boolean isOpenFormula)
    {
        try
        {
            SingleValueFunction sf = getCacheC(book);
            sf.setRangeArguments(calcR, calcC, callR, 0, 0);

            double d_settlement = sf.evaluateValue(parameters[0]);
            double d_maturity = sf.evaluateValue(parameters[1]);
            int frequency = BaseFunction.toInt(new Double(sf.evaluateValue(parameters[2])));
            int basis = 0; 

            // Basis is read only when exactly four arguments are given and the fourth is not
            // empty; otherwise it stays 0.
            if (parameters.length == 4 && !(parameters[3] instanceof EmptyValue))
            {
                basis = BaseFunction.toInt(new Double(sf.evaluateValue(parameters[3])));
            }

            return new Double(daysInCouponPeriod(book.getThemeSet().isDate1904(), d_settlement, d_maturity, 
            		frequency, basis));
        }
        catch (FunctionException e)
        {
            return new FormulaError(e.m_error);
        }
        catch (Throwable e)
        {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    @Override
    public final int getArgCount()
    {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds()
    {
        return argKinds;
    }

    public COUPDAYS()
    {
        super();
        argIndex = 63;
        flags = 1;
        resultKind = 1;

    }

    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }

    /**
     * No frequency, basis or date-order checks run here, and the dates are not floored. Any error
     * comes from the coupon-date helpers.
     */
    public static double daysInCouponPeriod(boolean mode1904, double settlement, double maturity,
            int frequency, int basis) throws FunctionException
    {
        // Both coupon dates are computed before the switch, so a failure in either one propagates
        // even for bases that ignore the dates.
        double nextCouponDate = COUPNCD.nextCouponDate(mode1904, settlement, maturity, frequency, basis);
        double previousCouponDate = COUPPCD.findPreviousCouponDate(mode1904, settlement, maturity, 
        		frequency, basis);
        double result = 360;

        // apply Basis mode
        switch (basis)
        {
        // Basis 1 uses the gap in serial days between the two coupon dates. Basis 3 sets 365 and
        // falls through into the division, giving 365 / frequency. Every other basis, including
        // values outside 0 to 4, gives 360 / frequency. With frequency 2, basis 0 gives 180 and
        // basis 3 gives 182.5.
        case 1:
            result = nextCouponDate - previousCouponDate;
            break;
        case 3:
            result = 365;
        default:
            result /= frequency;
            break;
        }
        return result;
    }
}
