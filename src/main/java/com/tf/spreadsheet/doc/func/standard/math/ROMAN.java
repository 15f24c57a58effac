/*
 * Evaluates a spreadsheet ROMAN call. The first argument is read as an integer, and an optional
 * second argument picks a form; both are passed to RomanConverter.toRoman. A Boolean second
 * argument maps TRUE to form 0 and FALSE to form 4, while any other value is converted to a number
 * and must lie in -1..4. Every failure, including an exception from the converter, is returned as
 * a FormulaError and is not thrown.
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
 * The class is to represent ROMAN function by extending BaseFunction.
 */
public class ROMAN extends BaseFunction{

    /**
     * getArgCount returns half the length of this array, which gives 1.
     */
    private static final int[] argCounts = {1, 1};

    public ROMAN() {
        flags = 1;
        argIndex = 6;
        resultType = 1;
    }

    @Override
    public Object evaluate(final Spreadsheet spreadsheet, Object[] results, int row, int col, int sheetIndex, int OB, int OE, byte type, boolean full) {
        try{
            SingleValueFunction method = BaseFunction.getCacheD(spreadsheet);
            method.setArgs(row, col, sheetIndex);
            int value = BaseFunction.toInt(method.evaluateValue(results[0]));
            // Form 0 is used when only the value argument is given.
            int form = 0;

            if (results.length == 2) {
                Object arg = results[1];
                if (arg instanceof Boolean) {
                    form = ((Boolean) arg).booleanValue() ? 0 : 4;
                } else {
                    // Any other argument, such as a number or numeric text, is read as a number.
                    form = toInt(method.evaluateValue(arg));
                    // A form outside -1 to 4 gives error code 2 before the converter is called.
                    // For example, a form of 5 is rejected here.
                    if (form < -1 || form > 4) {
                        throw new FunctionException((byte) 2);
                    }
                }
            }
            // Every exception from the converter becomes error code 2, the same code as an
            // out-of-range form.
            try {
                return com.tf.common.util.RomanConverter.toRoman(value, form);
            } catch (Exception e) {
                throw new FunctionException((byte) 2);
            }
        }catch(FunctionException e)
        {
            return new FormulaError(e.m_error);
        }catch(Throwable th)
        {
        	// Unexpected throwables are logged under the calculation category and still yield an
        	// error result with code 2.
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
        }
    }

    @Override
    public int[] getArgKinds() {
        return argCounts;
    }

    @Override
    public int getArgCount() {
        return argCounts.length/2;
    }
}
