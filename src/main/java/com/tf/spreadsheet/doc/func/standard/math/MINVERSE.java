/*
 * Inverts a square matrix argument and returns the inverse as a double[][]. The argument is
 * normalized to an ArgumentValue with a cell-to-number mapper that honors the 1904 date setting.
 * invert then copies it into a double array and applies in-place Gauss-Jordan elimination. A
 * non-square shape gives error code 2, and a singular or repeated pivot gives error code 5.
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

public class MINVERSE extends BaseFunction {

    private static final int[] argumentTypes = new int[]{2};

    public MINVERSE() {
        this.argIndex = 50;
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
    public final Object evaluate(final Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval){
        try {
            // Normalization matches the determinant function: scalar becomes a 1x1 matrix,
            // ArgumentValue is reused, Object[][] is wrapped, ErrorValue passes its code, and
            // anything else yields error code 2.
            Object arg = args[0];
            ArgumentValue matrix;
            if(arg instanceof Number) {
                matrix = new ArgumentValue(arg);
            } else if(arg instanceof ArgumentValue) {
                matrix = (ArgumentValue)arg;
            } else {
                if(!(arg instanceof Object[][])) {
                    if(arg instanceof ErrorValue) {
                        return new FormulaError(((ErrorValue)arg).getErrorCode());
                    }

                    return new FormulaError((byte)2);
                }

                matrix = new ArgumentValue((Object[][])arg);
            }

            final boolean date1904 = spreadsheet.getThemeSet().isDate1904();
            matrix.function = new NumericMapper() {
                @Override
                public final double map(Object value) {
                    return NumberConversions.toNumber(spreadsheet, date1904, true, value);
                }
            };
            // The double[][] is returned directly as the formula result, so the caller receives an
            // array whose shape equals the input's.
            return invert(matrix);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    // Gauss-Jordan elimination with full pivoting
    private static double[][] invert(ArgumentValue values) throws FunctionException {
        synchronized (MINVERSE.class) {
            int size = values.getHeight();
            // Only square input is invertible here; a 2x3 range fails with error code 2 before any
            // work is done.
            if(values.getHeight() != values.getWidth()) {
                throw new FunctionException((byte)2);
            } else {
                // pivotRows and pivotCols record, per step, which row was swapped onto which
                // diagonal position. pivotCount marks each column already used as a pivot.
                int[] pivotRows = new int[size];
                int[] pivotCols = new int[size];
                int[] pivotCount = new int[size];
                double[][] matrix = MatrixUtil.toDoubleArray(values);
                int pivotRow = 0;
                int pivotCol = 0;

                int step;
                for(step = 0; step < size; ++step) {
                    // The search starts at 0 with >=, so even when every candidate is zero a
                    // position is still chosen, and the near-zero test below then rejects it.
                    double largest = 0.0D;
                    for(int r = 0; r < size; ++r) {
                        if(pivotCount[r] != 1) {
                            for(int c = 0; c < size; ++c) {
                                // Columns already pivoted are skipped. A column marked more than
                                // once means the pivot bookkeeping broke down, reported as error
                                // code 5.
                                if(pivotCount[c] != 0) {
                                    if(pivotCount[c] > 1) {
                                        throw new FunctionException((byte)5);
                                    }
                                } else if(Math.abs(matrix[r][c]) >= largest) {
                                    largest = Math.abs(matrix[r][c]);
                                    pivotRow = r;
                                    pivotCol = c;
                                }
                            }
                        }
                    }

                    ++pivotCount[pivotCol];
                    // Swapping rows pivotRow and pivotCol moves the chosen pivot onto the diagonal
                    // at matrix[pivotCol][pivotCol]. The recorded pair later drives the matching
                    // column swap.
                    if(pivotRow != pivotCol) {
                        for(int c = 0; c < size; ++c) {
                            double temp = matrix[pivotRow][c];
                            matrix[pivotRow][c] = matrix[pivotCol][c];
                            matrix[pivotCol][c] = temp;
                        }
                    }

                    pivotRows[step] = pivotRow;
                    pivotCols[step] = pivotCol;
                    // A pivot that MatrixUtil.isNearZero accepts means the matrix is singular to
                    // working precision, so error code 5 is raised instead of dividing.
                    if(MatrixUtil.isNearZero(matrix[pivotCol][pivotCol])) {
                        throw new FunctionException((byte)5);
                    }

                    // The diagonal slot is set to 1 before the row is scaled, so it ends up
                    // holding 1/pivot. This lets the inverse build up in place. For [[2,0],[0,4]]
                    // the largest pivot 4 is taken first and row 1 becomes [0, 0.25]. Then 2 gives
                    // row 0 as [0.5, 0], which is the inverse.
                    double factor = 1.0D / matrix[pivotCol][pivotCol];
                    matrix[pivotCol][pivotCol] = 1.0D;

                    int index;
                    for(index = 0; index < size; ++index) {
                        matrix[pivotCol][index] *= factor;
                    }

                    // Each other row subtracts factor times the normalized pivot row. Zeroing the
                    // pivot column first makes that slot end up as -factor/pivot, the inverse's
                    // entry.
                    for(index = 0; index < size; ++index) {
                        if(index != pivotCol) {
                            factor = matrix[index][pivotCol];
                            matrix[index][pivotCol] = 0.0D;

                            for(int c = 0; c < size; ++c) {
                                matrix[index][c] -= matrix[pivotCol][c] * factor;
                            }
                        }
                    }
                }

                // undo the column permutation in reverse order
                for(step = size - 1; step >= 0; --step) {
                    // Only steps whose pivot came from a different row need their columns
                    // exchanged back.
                    if(pivotRows[step] != pivotCols[step]) {
                        for(int r = 0; r < size; ++r) {
                            double temp = matrix[r][pivotRows[step]];
                            matrix[r][pivotRows[step]] = matrix[r][pivotCols[step]];
                            matrix[r][pivotCols[step]] = temp;
                        }
                    }
                }

                return matrix;
            }
        }
    }
}
