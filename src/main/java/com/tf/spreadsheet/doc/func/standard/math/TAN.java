/*
 * Returns the tangent of one numeric argument, read through the spreadsheet's single-value helper.
 * checkedTan rejects any input or result that it cannot return as a finite number. A rejection
 * comes back as a FormulaError with code 5, and an unexpected Throwable is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class TAN
    extends BaseFunction
{
    private static final int[] argTypes = {1};
    
    public TAN()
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
    public final Object evaluate(Spreadsheet inspreadsheet, Object args[], int rowNo, int colNo, int outsideRow, int outsideCol,
                                 int index, byte x, boolean r)
    {
        try {
            int arrIndex = 0;
            SingleValueFunction p = BaseFunction.getCacheC(inspreadsheet);
            p.setArgs(rowNo, colNo, outsideRow);
            double value = p.evaluateValue(args[arrIndex]);
            value = checkedTan(value);
            return new Double(value);
        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /**
     * Throws code 5 instead of returning an infinite or undefined tangent, so callers only receive
     * a finite double.
     */
    private synchronized static double checkedTan(double value)
        throws FunctionException
    {
        // Any argument whose magnitude is above 134217727 is rejected with error code 5 before Math.tan is called.
        if (Math.abs(value) > 134217727D) {
            throw new FunctionException((byte) 5);
        }
        
        double result = Math.tan(value);
        // A NaN input also ends here. The magnitude test above is false for NaN, Math.tan(NaN) is
        // NaN, and this branch turns that into code 5.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        else {
            return result;
        }
    }
}
