/*
 * Converts one numeric argument from radians to degrees by a fixed multiplication and returns a
 * Double or a FormulaError. evaluate evaluates args[0] relative to the current cell and passes it
 * to toDegrees, which multiplies and checks the product under a class lock.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class DEGREES extends BaseFunction {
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

    public DEGREES() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int curRowIndex, int curColIndex, int curSheetIndex, int curCellScope, int curCellType, byte curCellStorage, boolean assertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(curRowIndex, curColIndex, curSheetIndex);
            return new Double(toDegrees(svf.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other failure goes to ErrorValue with the CALC category and code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    private static double toDegrees(double val1) throws FunctionException {
        double val;
        synchronized (DEGREES.class) {
            // Example: 1 gives 57.2957795130823, and π gives about 180.
            val = val1 * 57.2957795130823d;
            // Inputs beyond about 3.1e306 in magnitude overflow to infinity, and NaN stays NaN;
            // both become code 5.
            if (Double.isInfinite(val) || Double.isNaN(val)) {
                throw new FunctionException((byte) 5);
            }
        }
        return val;
    }
}
