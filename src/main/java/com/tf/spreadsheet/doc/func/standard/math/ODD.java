/*
 * Rounds a number away from zero to the nearest odd integer through the shared single-value
 * evaluator. It returns a Double, or a FormulaError when the result is infinite or NaN or
 * evaluation fails.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ODD extends BaseFunction {

    private static final int[] argumentTypes = new int[]{1};


    public ODD() {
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
    public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            SingleValueFunction evaluator = BaseFunction.getCacheC(spreadsheet);
            evaluator.setArgs(sheetIndex, row, col);
            double value = evaluator.evaluateValue(args[0]);
            double result = Math.ceil(value);
            double floor = Math.floor(value);
            // rounds away from zero to the nearest odd integer
            if(value >= 0.0D) {
                result = result % 2.0D != 0.0D?result:result + 1.0D;
            } else {
                // Negative values go down: -2.3 floors to -3 and is kept. -2 is even and becomes
                // -3. Java's % keeps the sign, but only zero versus non-zero is tested.
                result = floor % 2.0D == 0.0D?floor - 1.0D:floor;
            }

            // Infinite or NaN input survives ceil and floor, so it is caught here as error code 5.
            if(!Double.isInfinite(result) && !Double.isNaN(result)) {
                return new Double(result);
            } else {
                throw new FunctionException((byte)5);
            }
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }
}
