/*
 * Converts an angle in degrees to radians through the shared single-value evaluator. It returns a
 * Double, or a FormulaError when the argument fails or the result is not finite.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class RADIANS extends BaseFunction {

    private static final int[] argumentTypes = new int[]{1};

    public RADIANS() {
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
            return new Double(toRadians(evaluator.evaluateValue(args[0])));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    private static double toRadians(double value) throws FunctionException {
        synchronized (RADIANS.class) {
            // Multiplying by this factor maps 180 to about 3.14159 and 90 to about 1.5708.
            value *= 0.0174532925199433D;
            // Only an infinite or NaN input can make the scaled value non-finite, and that case is
            // reported as error code 5.
            if(!Double.isInfinite(value) && !Double.isNaN(value)) {
                return value;
            } else {
                throw new FunctionException((byte)5);
            }
        }
    }
}
