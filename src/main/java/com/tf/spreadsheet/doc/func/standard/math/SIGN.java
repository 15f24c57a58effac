/*
 * Evaluates SIGN for one argument, read through the spreadsheet's cached single-value evaluator,
 * and returns 1.0, 0.0 or -1.0 as a Double. A FunctionException raised while reading the argument
 * becomes a FormulaError with its code. Other throwables are logged and reported as error code 2.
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
 * <P>
 * 
 * SIGN returns the sign of a number: 1 if the number is positive, zero (0) if the number is zero,
 * or -1 if the number is negative.<BR>
 * 
 */

public class SIGN extends BaseFunction {
    private final static int ARGUMENT_COUNT = 1;

    /**
     * The array holds one entry, and getArgCount returns the same constant.
     */
    private static final int argCounts[] = { ARGUMENT_COUNT };

    public SIGN() {
        argIndex = 0;
        flags = 1;
    }

    public int getArgCount() {
        return ARGUMENT_COUNT;
    }

    @Override
    public int[] getArgKinds() {
        return argCounts;
    }

    @Override
    public Object evaluate(Spreadsheet spreadsheet, Object[] results, int row, int col, int sheetIndex, int OB, int OE, byte type, boolean full) {
        try {
            SingleValueFunction method = BaseFunction.getCacheD(spreadsheet);
            method.setArgs(row, col, sheetIndex);
            double value = method.evaluateValue(results[0]);
            // Negative zero compares equal to 0, so it yields 0 rather than -1.
            double result = (value > 0) ? 1 : 
                  (value == 0) ? 0 : -1; 
                    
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
