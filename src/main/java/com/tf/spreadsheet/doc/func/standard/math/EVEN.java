/*
 * Rounds one numeric argument away from zero to the next even integer and returns a Double or a
 * FormulaError. evaluate evaluates args[0] relative to the current cell and passes it to
 * roundEven, which works on the magnitude under a class lock and restores the sign last.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class EVEN extends BaseFunction {
    private static final int[] argTypes;

    static {
        // One kind code, 1, for the single argument.
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    public EVEN() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int curRowIndex, int curColIndex, int curSheetIndex, int curCellScope, int curCellType, byte curCellStorage, boolean assertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(curRowIndex, curColIndex, curSheetIndex);
            return new Double(roundEven(svf.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other failure goes to ErrorValue with the CALC category and code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    private static double roundEven(double val) throws FunctionException {
        synchronized (EVEN.class) {
            boolean isNeg = val < 0.0d;
            val = Math.abs(val);
            // Rounding the magnitude up, not the signed value, is what moves negative inputs away
            // from zero.
            val = Math.ceil(val);
            // IEEEremainder by 2 is 0 only for even integers; odd ones give ±1 and are bumped up
            // by one. Example: -2.5 becomes 2.5, then 3, then 4, then -4; 2 stays 2 and 0 stays 0.
            if (Math.IEEEremainder(val, 2.0d) != 0.0d) {
                val += 1.0d;
            }
            if (isNeg) {
                val = -val;
            }
            // Infinity and NaN come through ceil and the addition unchanged, so they are caught
            // here and raise code 5.
            if (Double.isInfinite(val) || Double.isNaN(val)) {
                throw new FunctionException((byte) 5);
            }
        }
        return val;
    }
}
