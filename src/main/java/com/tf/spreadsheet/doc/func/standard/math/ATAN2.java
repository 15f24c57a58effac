/*
 * Computes the angle of the point (x, y) in radians, with x taken from args[0] and y from args[1],
 * returning a Double or a FormulaError. evaluate builds the quadrant by hand from Math.atan(y / x)
 * rather than calling Math.atan2. Both arguments are evaluated relative to the current cell before
 * any check runs.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class ATAN2 extends BaseFunction {
    private static final int[] argTypes;

    static {
        // Two kind codes, both 1, one for each argument.
        int[] iArr = new int[2];
        iArr[0] = 1;
        iArr[1] = 1;
        argTypes = iArr;
    }

    public ATAN2() {
        this.resultType = 1;
        this.argIndex = 1;
        this.flags = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int rowIndex, int colIndex, int sheetIndex, int curCellScope, int resultType, byte sheetIdx, boolean isAssertUnion) {
        try {
            double atan2;
            SingleValueFunction svf = BaseFunction.getCacheD(book);
            svf.setArgs(rowIndex, colIndex, sheetIndex);
            double xNum = svf.evaluateValue(args[0]);
            double yNum = svf.evaluateValue(args[1]);
            // On the y axis the ratio y / x has no value, so the result is set directly: ±π/2 by
            // the sign of y, and the origin raises code 1.
            if (xNum == 0.0d) {
                if (yNum == 0.0d) {
                    throw new FunctionException((byte) 1);
                }
                if (yNum < 0.0d) {
                    atan2 = -1.5707963267948966d;
                } else {
                    atan2 = 1.5707963267948966d;
                }
            } else {
                atan2 = Math.atan(yNum / xNum);
                // atan(y / x) only covers −π/2 to π/2, so for negative x the angle is moved by π
                // into the left half-plane. Example: x = -1, y = 1 gives atan(-1) = −π/4, plus π =
                // 3π/4; x = -1, y = -1 gives π/4 − π = −3π/4.
                if (xNum < 0.0d) {
                    if (yNum < 0.0d) {
                        atan2 -= 3.141592653589793d;
                    } else {
                        // y of 0 with negative x takes this branch and gives π.
                        atan2 += 3.141592653589793d;
                    }
                }
                if (Double.isNaN(atan2) || Double.isInfinite(atan2)) {
                    throw new FunctionException((byte) 2);
                }
            }
            return new Double(atan2);
        } catch (FunctionException e) {
            // Codes 1 and 2 thrown above, and codes from argument evaluation, become the
            // FormulaError result.
            return new FormulaError(e.m_error);
        } catch (Throwable e2) {
            // Any other failure goes to ErrorValue with the CALC category and code 2.
            return ErrorValue.logErrorAndCreateFormulaError(e2, TFLog.Category.CALC, e2, (byte) 2);
        }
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
