/*
 * Evaluates ROUNDDOWN. The value and the digit count are each read through the spreadsheet's
 * cached single-value evaluator, and roundDown then truncates the value toward zero at that digit
 * position. A FunctionException becomes a FormulaError with its own code, and any other throwable
 * is logged and turned into error code 2.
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
 * The implementation of "ROUNDDOWN" function.
 */
public class ROUNDDOWN extends BaseFunction{

    private static final int[] argCounts = {1, 1};

    public ROUNDDOWN() {
        flags = 1;
        argIndex = 1;
        resultType = 1;
    }

    @Override
    public Object evaluate(Spreadsheet spreadsheet, Object[] results, int row, int col, int sheetIndex, int OB, int OE, byte type, boolean full) {
        try {
            SingleValueFunction method = BaseFunction.getCacheD(spreadsheet);
            // setArgs is called on the cached evaluator before either argument is evaluated, so
            // both reads use this call's row, column and sheet.
            method.setArgs(row, col, sheetIndex);
            double value = method.evaluateValue(results[0]);
            int digits = BaseFunction.toInt(method.evaluateValue(results[1]));
            double result = roundDown(value, digits);
            return new Double(result);
        }catch(FunctionException e)
        {
            return new FormulaError(e.m_error);
        }catch(Throwable th)
        {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
        }
    }

    @Override
    public int getArgCount() {
        return 1;
    }

    @Override
    public int[] getArgKinds() {
        return argCounts;
    }

    /**
     * Rounds a number down, toward 0.
     *
     * @param value the value
     * @param digits the digits
     * 
     * @return the double
     * 
     * @throws FunctionException the function exception
     */
    private static synchronized double roundDown(double value, int digits) throws FunctionException {
        // Counts above 15 are capped at 15. Negative counts are kept and truncate to the left of
        // the decimal point: 1234.5 with -2 gives floor(12.345) = 12, then 12 times 100 = 1200.
        if(digits > 15){
            digits = 15;
        }
        // Positive values use floor, and zero or negative values use ceil, so both move toward
        // zero. For example, -2.57 with 1 digit gives ceil(-25.7) = -25, then -2.5.
        if(value > 0){
            value = Math.floor(value * Math.pow(10d, digits));
        } else {
            value = Math.ceil(value * Math.pow(10d, digits));
        }
        value *= Math.pow(10d, -digits);
        // If the scaling overflows, for instance a value near the double limit times 10^15, the
        // result is infinite and is reported as error code 5.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new FunctionException((byte) 5);
        }
        return value;
    }

}
