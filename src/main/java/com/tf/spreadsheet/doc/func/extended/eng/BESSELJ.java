/*
 * Evaluates the Bessel function J of integer order n at x for a formula cell. Both arguments come
 * from the shared single-value calculator, with the order truncated by toInt. The computation
 * itself is BesselFunctions.besselJ, and this class only rejects results that are not finite.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class BESSELJ extends BaseFunction
{
    @Override
    public final Object evaluate(Spreadsheet spread, Object[] arg, int row, int column, int refSheet, int rowDelta, int colDelta, byte angleMode, boolean arrayResult)
    {
        // Errors raised through FunctionException keep their own code in the returned
        // FormulaError; unexpected Throwables are logged and converted to error code 2.
        try {
            SingleValueFunction calc = BaseFunction.getCacheC(spread);
            calc.setRangeArguments(row, column, refSheet, 0, 0);
            double x = calc.evaluateValue(arg[0]);	// Bessel function input
            int n = toInt(calc.evaluateValue(arg[1]));	// order of Bessel functions
            double ret = BesselFunctions.besselJ(x, n);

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

    public BESSELJ()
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
