/*
 * Evaluates SIN on one argument, read through the spreadsheet's cached single-value evaluator and
 * taken in radians, as Math.sin expects. Arguments whose magnitude is too large, and any
 * non-finite result, are reported as error code 5 instead of a value. Other throwables are logged
 * and give error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
* The class is to represent the SIN function.
*/
public class SIN extends BaseFunction {

    private final static int ARGUMENT_COUNT = 1;
    private static final int[] argCounts = {ARGUMENT_COUNT};

	public SIN() {
        this.argIndex = 0;
        flags = 1;
	}

	public int getArgCount() {
		return ARGUMENT_COUNT;
	}

    public int[] getArgKinds() {
        return argCounts;
    }

	public Object evaluate(Spreadsheet spreadsheet, Object results[], int row, int column, int sheetIndex, int OB, int OE, byte type, boolean full) {
	    try {
            SingleValueFunction method = BaseFunction.getCacheD(spreadsheet);
	        method.setArgs(row, column, sheetIndex);
            double value = method.evaluateValue(results[0]);
            // Inputs whose magnitude is above 0x07FFFFFF (134217727) are rejected with error code 5
            // before Math.sin is called.
            if (Math.abs(value) > (double) 0x07FFFFFF)
               throw new FunctionException((byte) 5);

            // An infinite input is already stopped by the bound above. A NaN input passes that
            // comparison, and Math.sin returns NaN for it, which the next check catches.
            double result = java.lang.Math.sin(value);
            if (Double.isInfinite(result) || Double.isNaN(result))
                throw new FunctionException((byte) 5);

	        return new Double(result);

        }catch(FunctionException e)
        {
            return new FormulaError(e.m_error);
        }catch(Throwable th)
        {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
        }
	}
}
