/*
 * Computes the logical negation of one argument by converting it with NumberConversions.toBoolean
 * and inverting the result. A conversion failure becomes a FormulaError with the exception's code,
 * and any other throwable is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class NOT extends BaseFunction {

    private static final int[] argKinds = new int[] {
            1
    };

    @Override
    public final Object evaluate(Spreadsheet sheet, Object[] args, int sheetIndex, int col, int row, int height, int width, byte arrayDepth, boolean flag2) {
        Object value = args[0];
        try {
            // A null argument counts as false, so NOT of null returns TRUE.
            boolean asBoolean = value == null ? false : NumberConversions.toBoolean(false, value);
            return negate(asBoolean);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
        	return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argKinds;
    }

    /**
     * 생성자
     */
    public NOT() {
        this.argIndex = 16;
        this.flags = 24;
    }

    /**
     * Logical negation.
     *
     * @param v boolean value to negate.
     * @return the inverse of v
     */
    private static boolean negate(boolean v) {
        // The class lock serializes negation across every NOT instance; the result is simply the
        // inverted input.
        synchronized (NOT.class) {
            return !v;
        }
    }
}
