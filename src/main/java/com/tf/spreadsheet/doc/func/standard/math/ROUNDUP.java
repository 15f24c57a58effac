/*
 * Evaluates ROUNDUP by reading a value and a digit count through the spreadsheet's cached
 * single-value evaluator, then scaling the value away from zero in roundUp. The steps mirror
 * ROUNDDOWN with ceil and floor swapped. An infinite or NaN result becomes error code 5, and other
 * throwables are logged as error code 2.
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
 * The implementation of ROUNDUP function.
 *
 */
public class ROUNDUP extends BaseFunction{

    private static final int[] argCounts = {1, 1};

    public ROUNDUP() {
        flags = 1;
        argIndex = 1;
        resultType = 1;
    }

    @Override
    public Object evaluate(Spreadsheet spreadsheet, Object[] results, int row, int col, int sheetIndex, int OB, int OE, byte type, boolean full) {
        try {
            SingleValueFunction method = BaseFunction.getCacheD(spreadsheet);
            method.setArgs(row, col, sheetIndex);
            double value = method.evaluateValue(results[0]);
            int digits = BaseFunction.toInt(method.evaluateValue(results[1]));
            double result = roundUp(value, digits);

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
    public int[] getArgKinds() {
        return argCounts;
    }

    @Override
    public int getArgCount() {
        return 1;
    }

    /**
     * Rounds away from zero at the given digit position. Counts above 15 are capped at 15, and
     * negative counts are allowed.
     */
    static private synchronized double roundUp(double value, int digits) throws FunctionException {
        if(digits > 15){
            digits = 15;
        }
        // Positive values use ceil and the others use floor. For example, 2.01 with 1 digit gives
        // ceil(20.1) = 21, then 2.1; -2.01 gives floor(-20.1) = -21, then -2.1.
        if(value > 0){
            value = Math.ceil(value * Math.pow(10d, digits));
        } else {
            value = Math.floor(value * Math.pow(10d, digits));
        }
        // With a digit count such as -400, the first factor 10^-400 is zero and this factor 10^400
        // is infinite. Zero times infinity is NaN, which the check below reports as error code 5.
        value *= Math.pow(10d, -digits);
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new FunctionException((byte) 5);
        }
        return value;
    }

}
