/*
 * Computes the arc tangent of one numeric argument through atanChecked and returns it as a Double,
 * or as a FormulaError when evaluation or the result check fails. evaluate fetches the book's
 * evaluator, sets the current cell position, evaluates args[0] and passes the double on.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ATAN extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public ATAN() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            // No range check is needed: atan accepts every input and yields a value between −π/2
            // and π/2; for example 1 gives π/4.
            return new Double(atanChecked(svf.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other failure goes to ErrorValue with the CALC category and code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    /**
     * The only exception thrown here is a FunctionException with code 2, raised when the result is
     * NaN or infinite; evaluate turns it into an FormulaError.
     */
    private static double atanChecked(double d) throws FunctionException {
        double atan;
        // The class lock serializes every call to atanChecked across threads, the check included.
        synchronized (ATAN.class) {
            atan = Math.atan(d);
            // Math.atan of NaN is NaN, so a NaN argument ends here; an infinite argument gives
            // ±π/2 and passes.
            if (Double.isNaN(atan) || Double.isInfinite(atan)) {
                throw new FunctionException((byte) 2);
            }
        }
        return atan;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }
}
