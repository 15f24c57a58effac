/*
 * Evaluates SINH by reading one number through the spreadsheet's cached single-value evaluator and
 * passing it to the public static sinh helper. That helper computes (e^x - e^-x) / 2 and signals
 * overflow with error code 5. The evaluate method turns that into a FormulaError, and logs other
 * throwables as error code 2.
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
* The class is to represent the SINH function.
*/
public class SINH extends BaseFunction {
    private static final int[] argCounts = {1};

	public SINH() {
        this.argIndex = 0;
        flags = 1;
	}

	public int getArgCount() {
		return 1;
	}
    
    @Override
    public int[] getArgKinds() {
        return argCounts;
    }

	public Object evaluate(Spreadsheet spreadsheet, Object results[], int row, int column, int sheetIndex, int OB, int OE, byte type, boolean full) {
	    try {
            SingleValueFunction method = BaseFunction.getCacheD(spreadsheet);
            method.setArgs(row, column, sheetIndex);
            double value = method.evaluateValue(results[0]);
	        double result = sinh(value);
	        return new Double(result);
	    }catch(FunctionException e)
	    {
	        return new FormulaError(e.m_error);
	    }catch(Throwable th)
	    {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
	    }
	}
	
	/**
	 * returns hyperbolic sine of specified number.
	 * 
	 * @param value
	 * @return a double that is the hyperbolic sine of value.
	 * @throws FunctionException 
	 */
    public static final synchronized double sinh(double value) throws FunctionException {
        // Values above 709 are rejected before exp is called, because e^710 exceeds the largest
        // double. Large negative values are not checked here; exp(-value) overflows for them, and
        // the result test below catches that.
        if (value > 709)
            throw new FunctionException((byte) 5);

        // For example, for 1 this gives (2.71828 - 0.36788) / 2, about 1.1752.
        double result = (Math.exp(value) - Math.exp(-value)) / 2.0;
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException((byte) 5);

        return result;
    }

}
