/*
 * Computes the hyperbolic cosine of one numeric argument as (e^d + e^−d) / 2, returning a Double
 * or a FormulaError. evaluate evaluates args[0] relative to the current cell and calls the public
 * static cosh, which raises FunctionException without declaring it by routing it through
 * sneakyThrow. isArray is overridden to return true.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class COSH extends BaseFunction {
    private static final int[] argTypes;

    static {
        int[] iArr = new int[1];
        iArr[0] = 1;
        argTypes = iArr;
    }

    public COSH() {
        this.argIndex = 0;
        this.flags = 1;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final boolean isArray() {
        return true;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            // A FunctionException from cosh reaches the first catch below even though cosh
            // declares none, because sneakyThrow rethrows it as it is.
            return new Double(cosh(svf.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
    }

    public static final double cosh(double d) {
        try {
            double exp = Math.exp(d);
            // Example: d = 0 gives (1 + 1) / 2 = 1. Math.exp overflows to infinity once |d| passes
            // about 709.78, and the check below turns that into code 5.
            double ret = (exp + Math.exp(-d)) / 2.0d;
            if (!Double.isInfinite(ret) && !Double.isNaN(ret)) {
                return ret;
            }
            throw new FunctionException((byte) 5);
        } catch (Throwable thrown) {
            // The catch also receives the code 5 exception thrown just above; sneakyThrow never
            // returns, and the throw keyword only satisfies the compiler's flow check.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call in cosh, T is inferred as an unchecked type, so the compiler needs no throws
        // clause there.
        throw (T) thrown;
    }
}
