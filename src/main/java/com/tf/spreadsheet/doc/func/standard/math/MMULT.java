/*
 * Multiplies two matrix arguments and returns the product as a double[][]. Each argument is
 * normalized to an ArgumentValue in turn, and an error in the first is returned before the second
 * is looked at. One NumericMapper using the 1904 date setting is then shared by both. multiply
 * checks that the inner dimensions agree and forms each entry as a row-by-column sum of mapped
 * cell values.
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
import com.tf.spreadsheet.doc.func.FunctionConstants;

public class MMULT extends BaseFunction {

    private static final int[] argumentTypes = new int[]{2, 2};

    public MMULT() {
        this.resultType = 1;
        this.emptyResult = FunctionConstants.REF_ERROR;
        this.argIndex = 8;
        this.flags = 17;
    }

    @Override
    public final int getArgCount() {
        return 2;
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
            // The left operand accepts a Number as a 1x1 matrix, an ArgumentValue as is, or an
            // Object[][]; an ErrorValue passes its code and anything else gives error code 2.
            Object arg = args[0];
            ArgumentValue left;
            if(arg instanceof Number) {
                left = new ArgumentValue(arg);
            } else if(arg instanceof ArgumentValue) {
                left = (ArgumentValue)arg;
            } else {
                if(!(arg instanceof Object[][])) {
                    if(arg instanceof ErrorValue) {
                        return new FormulaError(((ErrorValue)arg).getErrorCode());
                    }
                    return new FormulaError((byte)2);
                }

                left = new ArgumentValue((Object[][])arg);
            }

            // The right operand follows the same rules, reusing the arg variable once the left
            // side is settled.
            arg = args[1];
            ArgumentValue right;
            if(arg instanceof Number) {
                right = new ArgumentValue(arg);
            } else if(arg instanceof ArgumentValue) {
                right = (ArgumentValue)arg;
            } else {
                if(!(arg instanceof Object[][])) {
                    if(arg instanceof ErrorValue) {
                        return new FormulaError(((ErrorValue)arg).getErrorCode());
                    }

                    return new FormulaError((byte)2);
                }

                right = new ArgumentValue((Object[][])arg);
            }

            final boolean date1904 = spreadsheet.getThemeSet().isDate1904();
            // The chained assignment gives both operands the same mapper instance, so both sides
            // convert cells identically.
            right.function = left.function = new NumericMapper() {
                @Override
                public final double map(Object value) {
                    return NumberConversions.toNumber(spreadsheet, date1904, true, value);
                }
            };
            return multiply(left, right);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    private static double[][] multiply(ArgumentValue left, ArgumentValue right) throws FunctionException {
        synchronized (MMULT.class) {
            int leftRows = left.getHeight();
            int leftCols = left.getWidth();
            int rightRows = right.getHeight();
            int rightCols = right.getWidth();
            // The left width must equal the right height; a 2x3 times 2x2 fails with error code 2.
            if(leftCols != rightRows) {
                throw new FunctionException((byte)2);
            } else {
                // The result takes left height by right width, for example a 2x3 times 3x2 gives a
                // 2x2 array.
                double[][] result = new double[leftRows][rightCols];

                for(int r = 0; r < leftRows; ++r) {
                    for(int c = 0; c < rightCols; ++c) {
                        double sum = 0.0D;

                        // rightRows equals leftCols after the check. Each entry is a dot product,
                        // so [[1,2]] times [[3],[4]] gives 1*3 + 2*4 = 11.
                        for(int k = 0; k < rightRows; ++k) {
                            sum += left.evaluate(r, k) * right.evaluate(k, c);
                        }

                        result[r][c] = sum;
                    }
                }

                return result;
            }
        }
    }
}
