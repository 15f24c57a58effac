/*
 * Computes the determinant of a matrix argument. The argument is first normalized to an
 * ArgumentValue, with a scalar, an existing ArgumentValue or an Object[][] accepted. A
 * NumericMapper is then attached that converts each cell with the workbook's 1904 date setting.
 * MatrixUtil.determinant does the calculation, and infinite or NaN results become error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.MatrixUtil;

public class MDETERM extends BaseFunction {

    private static final int[] argumentTypes = new int[]{2};

    public MDETERM() {
        this.argIndex = 50;
        this.flags = 17;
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
    public final boolean isArray() {
        return true;
    }

    @Override
    public final boolean isRangeArg() {
        return false;
    }

    @Override
    public final Object evaluate(final Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            Object arg = args[0];
            ArgumentValue matrix;
            // A plain Number is wrapped as a one-cell matrix, and an ArgumentValue is used as is,
            // so its mapper below is replaced on the caller's own object.
            if(arg instanceof Number) {
                matrix = new ArgumentValue(arg);
            } else if(arg instanceof ArgumentValue) {
                matrix = (ArgumentValue)arg;
            } else {
                // An incoming ErrorValue passes its own code through unchanged. Any other shape is
                // reported as error code 2.
                if(!(arg instanceof Object[][])) {
                    if(arg instanceof ErrorValue) {
                        return new FormulaError(((ErrorValue)arg).getErrorCode());
                    }

                    return new FormulaError((byte)2);
                }

                matrix = new ArgumentValue((Object[][])arg);
            }

            // The 1904 flag is read once per call and captured by the mapper, so every cell of the
            // matrix is converted under the same date system.
            final boolean date1904 = spreadsheet.getThemeSet().isDate1904();
            matrix.function = new NumericMapper() {
                @Override
                public final double map(Object value) {
                    return NumberConversions.toNumber(spreadsheet, date1904, true, value);
                }
            };
            return new Double(determinant(matrix));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    /**
     * The determinant is produced while holding the class lock, and only a finite result is
     * returned. Overflow to infinity or a NaN from the elimination becomes error code 5.
     */
    private static double determinant(ArgumentValue values) throws FunctionException {
        synchronized (MDETERM.class) {
            double result = MatrixUtil.determinant(values);
            if(!Double.isInfinite(result) && !Double.isNaN(result)) {
                return result;
            } else {
                throw new FunctionException((byte)5);
            }
        }
    }
}
