/*
 * Computes the population standard deviation in the STDEVPA variant; only the way values are
 * gathered differs from STDEVP. evaluate configures the cached per-spreadsheet collector with the
 * array arguments and several flags. It creates a second collector, passes both to
 * FormulaArgs.buildArgs, and hands the resulting iterator to STDEVP.computeRangeStdevp. The
 * formula, the empty-input check and the error codes are therefore those of STDEVP.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class STDEVPA extends BaseFunction {
    private static final int[] paramTypes = new int[] { 6 };

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet,
     *      java.lang.Object[], int, int, int, int, int, byte, boolean) */
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] arguments,
                                 int currentRow, int currentCol,
                                 int previousRow, int previousCol,
                                 int functionIndex, byte treeWalk,
                                 boolean noRecovery) {
        try {
            final ValueCollectorFunction f = BaseFunction.getCacheA(spreadsheet);
            // The cached collector is shared per spreadsheet, so every setting it needs is applied
            // again on each call, before buildArgs uses it.
            f.setArrayArguments(currentRow, arguments, 514, 520);

            f.markEnabledD(true);
            f.setValue(1, (byte) 0);
            f.markEnabledDE(true);
            f.markFlagF(false);

            // Unlike f, this collector is a new local object on each call, so its settings do not
            // carry over to other evaluations.
            ValueCollectorFunction g = new ValueCollectorFunction(spreadsheet,
                572670498, 286343457);
            g.setArgs(currentRow, 0, 0);

            final ArgIterator args = FormulaArgs.buildArgs(
                spreadsheet, currentRow, arguments, f, g);
            // Any failure inside the shared computation surfaces as a FunctionException and
            // becomes a FormulaError with its code.
            return new Double(STDEVP.computeRangeStdevp(args));
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds() */
    @Override
    public final int[] getArgKinds() {
        return paramTypes;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount() */
    @Override
    public final int getArgCount() {
        return 1;
    }

    public STDEVPA() {
        super();
        resultType = 1;
        argIndex = 5;
        flags = 1;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#isArray() */
    @Override
    public final boolean isArray() {
        return true;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#isRangeArg() */
    @Override
    public final boolean isRangeArg() {
        return false;
    }
}
