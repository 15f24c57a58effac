/*
 * Evaluates the Bessel function Y of integer order n at x for a formula cell. A negative order is
 * an error. Orders 0 and 1 use BesselFunctions.besselY0 and besselY1 directly, and larger orders
 * are derived from those two by an upward recurrence. A NaN or infinite result on any path is
 * converted to error 5.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class BESSELY extends BaseFunction
{
    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        try {
            SingleValueFunction calc = BaseFunction.getCacheC(spread);
            calc.setRangeArguments(row, column, refSheet, 0, 0);
            double x = calc.evaluateValue(arg[0]);	// Bessel function input
            int n = toInt(calc.evaluateValue(arg[1]));	// order of Bessel functions
            double ret = 0;

            // Rejecting negative orders here means the recurrence below only ever runs for n >= 2.
            if (n < 0)
            {
                throw new FunctionException((byte) 5);
            }

            if (n == 0)
            {
                ret = BesselFunctions.besselY0(x);
            }
            else if (n == 1)
            {
                ret = BesselFunctions.besselY1(x);
            }
            else
            {
                // recursion
                double value1 = 0;		// besselY0
                double value2 = 0;		// besselY1
                double value = 0;		// besselYn

                // Upward recurrence Y(i+1) = (2i/x)Y(i) - Y(i-1), seeded with Y0 and Y1; unlike
                // the K recurrence, the older term is subtracted. Example for n = 2: a single pass
                // i = 1 gives Y2 = (2/x)Y1 - Y0.
                double coefficient = 2 / x;
                value1 = BesselFunctions.besselY0(x);
                value2 = BesselFunctions.besselY1(x);

                // After n - 1 passes value holds Y(n). With x = 0 the coefficient is infinite, so
                // any computed value is non-finite and the check below turns it into error 5.
                for (int i = 1 ; i < n ; ++i)
                {
                    value = i * coefficient * value2 - value1;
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

    public BESSELY()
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
