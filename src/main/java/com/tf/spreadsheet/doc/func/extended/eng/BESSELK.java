/*
 * Evaluates the modified Bessel function K of integer order n at x for a formula cell. Negative
 * orders are rejected. Orders 0 and 1 come straight from BesselFunctions.besselK0 and besselK1,
 * and higher orders are built from those two by an upward recurrence. Every path ends in a
 * finiteness check that turns NaN or infinity into error 5.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class BESSELK extends BaseFunction
{
    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        try {
            SingleValueFunction calc = BaseFunction.getCacheC(spread);

            calc.setRangeArguments(row, column, refSheet, 0, 0);
            double x = calc.evaluateValue(arg[0]);	// modified Bessel function input
            int n = toInt(calc.evaluateValue(arg[1]));	// order of modified Bessel functions
            double ret = 0;

            // The order is validated before any Bessel evaluation, so a negative n costs no
            // computation and yields error 5.
            if (n < 0)
            {
                throw new FunctionException((byte) 5);
            }

            if (n == 0)
            {
                ret = BesselFunctions.besselK0(x);
            }
            else if (n == 1)
            {
                ret = BesselFunctions.besselK1(x);
            }
            else
            {
                // recursion
                double value1 = 0;		// besselK0
                double value2 = 0;		// besselK1
                double value = 0;		// besselKn

                // Upward recurrence K(i+1) = K(i-1) + (2i/x)K(i), seeded with K0 and K1;
                // coefficient holds 2/x and is scaled by i in the loop. Example for n = 3: pass i
                // = 1 gives K2 = K0 + (2/x)K1, then pass i = 2 gives K3 = K1 + (4/x)K2.
                double coefficient = 2 / x;
                value1 = BesselFunctions.besselK0(x);
                value2 = BesselFunctions.besselK1(x);

                // The loop runs n - 1 times, and after each pass value1 and value2 hold the two
                // highest orders computed so far. If x is 0 the coefficient is infinite, every
                // value the loop produces is non-finite, and the check below returns error 5.
                for (int i = 1 ; i < n ; ++i)
                {
                    value = coefficient * i * value2 + value1;
                    value1 = value2;
                    value2 = value;
                }

                ret = value;
            }

            // check if it's a valid number
            if (Double.isNaN(ret) ||
                Double.isInfinite(ret))
            {
                throw new FunctionException((byte) 5);
            }
            else
            {
                return new Double(ret);
            }
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }



    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }

    @Override
    public final int[] getArgKinds()
    {
        return argFlags;
    }

    public BESSELK()
    {
        argIndex = 0x0001;
        flags = 1;
    }

    @Override
    public final int getArgCount()
    {
        return 1;
    }

    private static final int[] argTypes = {
            3, 3
    };

    private static final int[] argFlags = {
            1,
            1
    };

}
