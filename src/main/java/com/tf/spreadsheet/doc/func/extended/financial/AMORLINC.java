/*
 * Computes linear depreciation for one accounting period, with a prorated first period.
 * calcDepreciation charges rate × cost for each full period and prorates period 0 by the year
 * fraction from purchase to the first period's end. Periods up to the life minus one are capped by
 * what remains above salvage, and the period equal to the life takes the remainder. Unlike
 * AMORDEGRC, the dates stay as doubles and the result is not rounded.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class AMORLINC extends BaseFunction
{

    final static private int[] argTypes = new int[]
    { 3, 3, 3, 3, 3, 3, 3 };
    final static private int[] argKinds = new int[]
    { 1, 1, 1, 1, 1, 1, 1 };

    /** {@inheritDoc} */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] parameters, int calcR, int calcC, int callR,
        int callC, int callAct, byte funcOrigin, boolean isOpenFormula)
    {
        try
        {
            SingleValueFunction sf = getCacheC(book);
            sf.setRangeArguments(calcR, calcC, callR, 0, 0);

            double cost = sf.evaluateValue(parameters[0]);
            double datePurchased = sf.evaluateValue(parameters[1]);
            double firstPeriod = sf.evaluateValue(parameters[2]);
            double salvage = sf.evaluateValue(parameters[3]);
            int periodIdx = BaseFunction.toInt(Double.valueOf(sf.evaluateValue(parameters[4])));
            double rate = sf.evaluateValue(parameters[5]);
            // Basis defaults to 0 unless exactly seven arguments are given.
            int basis = (parameters.length == 7) ? BaseFunction.toInt(Double.valueOf(sf
                .evaluateValue(parameters[6]))) : 0;

            return new Double(calcDepreciation(book.getThemeSet().isDate1904(), cost, datePurchased, 
                firstPeriod, salvage, periodIdx, rate, basis));
            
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

    private static double calcDepreciation(boolean mode1904, double cost, double datePurchased,
            double firstPeriod, double salvage, int periodIdx, double rate, int basis)
            throws FunctionException
    {
        double result = 0;
        if (rate <= 0)
        {
            throw new FunctionException((byte) 5);
        }

        // This runs after the rate check, so the division never sees zero; rate 0.25 gives a life
        // of 4.
        int lifeOfTheAssetsValue = (int) (1 / rate);

        if (periodIdx < 0)
        {
            throw new FunctionException((byte) 5);
        }

        if (datePurchased > firstPeriod)
        {
            throw new FunctionException((byte) 5);
        }

        // Example used below: cost 1000, rate 0.25, salvage 100 and a year fraction of 0.5 give a
        // full-period amount of 250 and a first-period amount of 125.
        double periodValue = rate * cost;
        // depreciation of the first, partial period
        double value = YEARFRAC.yearFrac(mode1904,false, datePurchased, firstPeriod, basis) * periodValue;

        if (periodIdx == 0)
        {
            // Period 0 returns the prorated amount as is, with no salvage cap.
            result = value;
        }
        else
        {
            // Periods 1 through life - 1 each take the full period amount, but no more than
            // what is left above salvage.
            if (periodIdx > 0 && periodIdx <= lifeOfTheAssetsValue - 1)
            {
                // What remains is cost − salvage − the first amount − (periodIdx − 1) full
                // amounts. In the example, period 3 gives min(250, 900 − 125 − 500) = 250, and a
                // negative remainder is clamped to 0.
                result = Math.max(0, Math.min(periodValue,
                    cost - salvage - (value + (periodIdx - 1) * periodValue)));
            }
            else
            {
                // The period equal to the life takes whatever remains above salvage: period 4
                // gives 1000 − (750 + 125 + 100) = 25. Later periods give 0. When the life is 1,
                // period 1 lands here because the range above is empty.
                if (periodIdx == lifeOfTheAssetsValue)
                {
                    result = Math.max(0, cost - ((periodIdx - 1) * periodValue + value + salvage));
                }
                else
                {
                    result = 0;
                }
            }
        }

        return result;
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

    public AMORLINC()
    {
        super();
        argIndex = 62;
        flags = 1;
        resultKind = 1;
    }

    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }
}
