/*
 * Computes the depreciation for one period using a degressive coefficient. evaluate truncates the
 * purchase and first-period dates to ints via toInt and passes every argument to
 * calcDegressiveDepreciation. That method validates its input and picks a coefficient from the
 * rate. It then depreciates the partial first period by its year fraction and walks the later
 * periods down a declining balance. Each non-zero result is rounded to a whole number.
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

public class AMORDEGRC extends BaseFunction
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
            int datePurchased = BaseFunction.toInt(Double.valueOf(sf.evaluateValue(parameters[1])));
            int firstPeriod = BaseFunction.toInt(Double.valueOf(sf.evaluateValue(parameters[2])));
            double salvage = sf.evaluateValue(parameters[3]);
            int period = BaseFunction.toInt(Double.valueOf(sf.evaluateValue(parameters[4])));
            double rate = sf.evaluateValue(parameters[5]);
            int basis = (parameters.length == 7) ? BaseFunction.toInt(Double.valueOf(sf
                .evaluateValue(parameters[6]))) : 0;

            return new Double(calcDegressiveDepreciation(
            		book.getThemeSet().isDate1904(), cost, 
                datePurchased, firstPeriod, salvage, period, rate, basis));
            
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

    private static double calcDegressiveDepreciation(boolean mode1904, double cost,
            int datePurchased, int firstPeriod, double salvage, int period, double rate, int basis)
            throws FunctionException
    {
        // A negative period or a non-positive rate returns error 5, and so do a basis other than
        // 0, 1, 3 or 4 and a purchase date after the first period's end.
        if (period < 0 || rate <= 0)
        {
            throw new FunctionException((byte) 5);
        }
        if (basis != 0 && basis != 1 && basis != 3 && basis != 4)
        {
            throw new FunctionException((byte) 5);
        }
        if (datePurchased > firstPeriod)
        {
            throw new FunctionException((byte) 5);
        }

        double result = 0;
        double parameterFactor;

        // Coefficient by rate: above 0.2 gives 1.5, from 0.166666 up to 0.2 gives 2.0, and below
        // 0.166666 gives 2.5. For example, rate 0.25 gives 1.5 and rate 0.1 gives 2.5.
        if (!(rate <= 0.2))
        {
            // asset life below 5 years
            parameterFactor = 1.5;
        }
        else if (rate >= 0.166666)
        {
            // asset life of 5 to 6 years
            parameterFactor = 2.0;
        }
        else
        {
            // asset life above 6 years
            parameterFactor = 2.5;
        }

        // The asset life in whole periods is the truncated reciprocal of the rate; rate 0.25 gives
        // 4 and rate 0.3 gives 3.
        int lifeOfTheAssetsValue = (int) (1 / rate);
        // Example used below: cost 1000, rate 0.25, coefficient 1.5 and a year fraction of 0.5
        // give a first-period amount of 1000 × 0.375 × 0.5 = 187.5.
        double value = cost * rate * parameterFactor * YEARFRAC.yearFrac(mode1904,false,
            datePurchased, firstPeriod, basis);

        if (period == 0)
        {
            // Period 0 returns the first amount rounded to the nearest whole number, so 187.5
            // becomes 188.
            result = Math.round(value);
        }
        else
        {
            for (int i = 1; i <= period; i++)
            {
                // Each pass subtracts the previous period's depreciation from the balance. In the
                // example, period 1 leaves 812.5 and then gives 812.5 × 0.375 = 304.6875, which
                // rounds to 305.
                cost -= value;

                // Once the balance drops below salvage, the method returns 0 at once, for this
                // period and for every later one.
                if (cost < salvage)
                {
                    value = 0;
                    return value;
                }

                value = cost * rate * parameterFactor;

                // In the period just before the asset life ends (period 3 for a life of 4), the
                // depreciation is half the balance instead of the rate-based amount.
                if (i == lifeOfTheAssetsValue - 1)
                {
                    value = (cost) / 2;
                }

                result = value;
            }
            // Only the last period's amount is rounded and returned; the earlier amounts only
            // reduce the balance.
            result = Math.round(result);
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

    public AMORDEGRC()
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
