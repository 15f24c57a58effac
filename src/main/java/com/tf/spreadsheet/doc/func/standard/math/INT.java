/*
 * Rounds a single numeric argument down toward negative infinity and returns it as a Double, or
 * returns a FormulaError carrying an error code when evaluation fails.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class INT extends BaseFunction {

    private static final int[] argumentTypes = new int[]{1};

    public INT() {
        this.argIndex = 0;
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
    public final Object evaluate(Spreadsheet sheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            // The shared evaluator from getCacheC receives the calling cell's sheet index, row and
            // column before evaluateValue converts the one argument to a double.
            SingleValueFunction evaluator = BaseFunction.getCacheC(sheet);
            evaluator.setArgs(sheetIndex, row, col);
            // A FunctionException from evaluateValue becomes an FormulaError with the same code.
            return new Double(floor(evaluator.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            // Any other throwable is logged under the calculation category and reported as error
            // code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    /**
     * Math.floor goes toward negative infinity: 2.7 gives 2 and -2.5 gives -3, not -2. The lock on
     * the class object makes concurrent callers run one at a time.
     */
    public static double floor(double val) {
        synchronized (INT.class) {
            return Math.floor(val);
        }
    }
}
