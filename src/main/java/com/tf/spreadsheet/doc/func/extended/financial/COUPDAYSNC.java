/*
 * Counts the days from settlement to the next coupon date. evaluate converts the arguments and
 * delegates to daysToNextCouponDate, which validates the frequency, basis and date order and
 * floors both dates. It then gets the next coupon date from COUPNCD in a schedule anchored on
 * maturity and measures the gap with DayCount. ACCRINT also calls it with the issue and
 * first-interest dates in the settlement and maturity slots.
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
import com.tf.spreadsheet.doc.func.standard.financial.DayCount;

public class COUPDAYSNC extends BaseFunction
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

            return new Double(daysToNextCouponDate(book.getThemeSet().isDate1904(), d_settlement, d_maturity, 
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

    public COUPDAYSNC()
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
     * Throws FunctionException with code 5 on bad input; both this evaluate and ACCRINT's evaluate
     * turn it into an error result.
     */
    public static double daysToNextCouponDate(boolean mode1904, double settlement, double maturity,
            int frequency, int basis) throws FunctionException
    {
        // frequency check
        if (frequency != 1 && frequency != 2 && frequency != 4)
        {
            throw new FunctionException((byte) 5);
        }

        // basis check
        if (basis < 0 || basis > 4)
        {
            throw new FunctionException((byte) 5);
        }

        // settlement check
        if (settlement >= maturity)
        {
            throw new FunctionException((byte) 5);
        }

        // Flooring runs after the checks, so fractional times are dropped only for the coupon
        // lookup and the day count.
        settlement = Math.floor(settlement);
        maturity = Math.floor(maturity);
        double nextCoupDate = COUPNCD.nextCouponDate(mode1904, settlement, maturity, 
        		frequency, basis);

        // Settlement is the start of the count and the next coupon date is the end, the reverse of
        // the order COUPDAYBS uses around the previous coupon date.
        return DayCount.daysBetween(mode1904, settlement, nextCoupDate, basis);
    }
}
