/*
 * Computes the hyperbolic tangent of one numeric argument as (e^(2x) − 1) / (e^(2x) + 1), reading
 * the value through the spreadsheet's single-value helper. A FunctionException becomes a
 * FormulaError, and any other Throwable is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class TANH
    extends BaseFunction
{
    private static final int[] argTypes = {1};
    
    public TANH()
    {
        argIndex = 0;
        flags = 1;
    }
    
    @Override
    public final int getArgCount()
    {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }
    
    @Override
    public final Object evaluate(Spreadsheet inspreadsheet, Object args[], int rowNo, int colNo,
							  int outsideRow, int outsideCol, int index, byte formulaType, boolean inArray)
    {
        try {
            SingleValueFunction p = BaseFunction.getCacheC(inspreadsheet);
            p.setArgs(rowNo, colNo, outsideRow);
            double sth = p.evaluateValue(args[0]);
            // Example: x = 0 gives dl = 1 and a result of 0 / 2 = 0. A large negative x drives dl
            // to 0, which gives (0 − 1) / 1 = −1.
            double dl = Math.exp(sth + sth);
            // For a large positive x the exponential overflows to infinity, and infinity /
            // infinity would be NaN, so the limit 1.0 is returned instead.
            if (!Double.isInfinite(dl))
            {
                sth = (dl - 1.0D) / (dl + 1.0D);
            } else
            {
                sth = 1.0D;
            }
            return new Double(sth);

        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
}
