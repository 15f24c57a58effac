/*
 * Computes the logarithm of a positive number in an optional positive base, defaulting to 10. Both
 * arguments go through the shared single-value evaluator. Invalid domains become
 * FunctionExceptions, which are turned into a FormulaError with the same code.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class LOG extends BaseFunction {

    private static final int[] argumentTypes = new int[]{1, 1};

    public LOG() {
        this.resultType = 1;
        this.argIndex = 6;
        this.flags = 1;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            SingleValueFunction evaluator = BaseFunction.getCacheC(spreadsheet);
            evaluator.setArgs(sheetIndex, row, col);
            double value = evaluator.evaluateValue(args[0]);
            // base defaults to 10 when omitted
            double base = 10.0D;
            // The base is evaluated only when a second argument array slot is present, so a
            // one-element args array keeps base 10.
            if(args.length == 2) {
                base = evaluator.evaluateValue(args[1]);
            }

            // A zero or negative value or base has no real logarithm, so either gives error code
            // 5, checked before the base-1 case.
            if(value <= 0.0D || base <= 0.0D) {
                throw new FunctionException((byte)5);
            }
            // A base of 1 would make Math.log(base) zero and the division below undefined, so it
            // is rejected with error code 1.
            if(base == 1.0D) {
                throw new FunctionException((byte)1);
            }
            // Other bases use the change-of-base ratio, for example value 8 in base 2 gives ln 8 /
            // ln 2 = 3. Base 10 goes through Math.log10 so powers of ten such as 1000 give exactly
            // 3.
            return new Double(base == 10.0D ? Math.log10(value) : Math.log(value) / Math.log(base));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }
}
