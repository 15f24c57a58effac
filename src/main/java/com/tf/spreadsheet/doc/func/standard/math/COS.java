package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class COS extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public COS() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            // The argument is in radians. The error code from cosChecked, or from evaluating the
            // argument, becomes the FormulaError result.
            return new Double(cosChecked(svf.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    /**
     * Returns Math.cos of d, which lies in [−1, 1] for finite d.
     */
    private static double cosChecked(double d) throws FunctionException {
        double cos;
        // The computation and the check run under the class lock, so concurrent calls are
        // serialized. An infinite or NaN result raises code 5.
        synchronized (COS.class) {
            cos = Math.cos(d);
            if (Double.isInfinite(cos) || Double.isNaN(cos)) {
                throw new FunctionException((byte) 5);
            }
        }
        return cos;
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
