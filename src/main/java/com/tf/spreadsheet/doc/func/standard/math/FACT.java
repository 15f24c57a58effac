/*
 * Returns Math.exp of GAMMALN.gammaLn(n + 1) for one argument converted to an int, as a Double or
 * a FormulaError. evaluate evaluates args[0] relative to the current cell, converts it with
 * BaseFunction.toInt and calls the public static factorial. Failures inside factorial leave it
 * undeclared through sneakyThrow and land in evaluate's catches.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.statistical.GAMMALN;

public class FACT extends BaseFunction {
    private static final int[] argTypes;

    static {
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

    public FACT() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int curRowIndex, int curColIndex, int curSheetIndex, int curCellScope, int curCellType, byte curCellStorage, boolean assertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(curRowIndex, curColIndex, curSheetIndex);
            // The evaluated double is boxed and passed through BaseFunction.toInt, so factorial
            // only ever sees an int.
            return new Double(factorial(BaseFunction.toInt(Double.valueOf(svf.evaluateValue(args[0])))));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other failure goes to ErrorValue with the CALC category and code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    public static final double factorial(int key) {
        try {
            // The result comes from Math.exp, so it is a floating-point value rather than an exact
            // product of integers.
            double ret = Math.exp(GAMMALN.gammaLn((double) (key + 1)));
            if (!Double.isInfinite(ret) && !Double.isNaN(ret)) {
                return ret;
            }
            // An infinite or NaN result raises code 5.
            throw new FunctionException((byte) 5);
        } catch (Throwable thrown) {
            // The catch receives the code 5 exception above as well as anything thrown by gammaLn
            // and rethrows it unchanged, so evaluate can still catch FunctionException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call in factorial, T is inferred as an unchecked type, so the compiler needs no
        // throws clause there.
        throw (T) thrown;
    }
}
