/*
 * Implements the ROWS worksheet function, which counts the rows of its one argument: a cell range,
 * a two-dimensional value array or a single Double. A null argument, or an argument of any other
 * type, gives error code 2. An incoming error value is rethrown so that its own code is returned.
 * Unexpected failures are logged and also give error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * ROWS function
 *
 */
public class ROWS extends BaseFunction {
    /**
     * There is one argument-kind entry, matching the single argument that getArgCount reports.
     */
    private static final int[] argumentTypes = {
        3
            };

    public ROWS() {
        argIndex = 25;
        flags = 26;
    }

    @Override
    public final int getArgCount() { return 1; }
    @Override
    public final int[] getArgKinds() { return argumentTypes; }

    @Override
    public final boolean isArray()   { return true; }
    @Override
    public final boolean isVolatile()   { return true; }
    @Override
    public final boolean isRangeArg() { return false; }

    /**
     * Evaluate formula and return result value.
     * @return result value
     */
    @Override
    public final java.lang.Object evaluate(Spreadsheet book, java.lang.Object[] args, int sheetIndex,
            int origRow, int origCol, int row, int col, byte fType, boolean inArray) {
        Object obj = args[0];
        try {
            // A null argument is rejected with error code 2 before any type checks.
            if (obj == null) throw new FunctionException((byte) 2);
            if (obj instanceof ErrorValue) {
                throw new FunctionException(((ErrorValue)obj).getErrorCode());
            } else if (obj instanceof CellRange) {
                CellRange ref = (CellRange)obj;
                return new Double(ref.getRowCount());
            } else if (obj instanceof Object[][]) {
                // The row count is the outer array length, so an empty array gives 0.
                return new Double(((Object[][])obj).length);
            } else if (obj instanceof Double) {
                // Only a Double counts as a single row. Other Number types, and text, reach the
                // else branch and give error code 2.
                return new Double(1);
            } else {
                throw new FunctionException((byte) 2);
            }
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError((byte) 2);
        }
    }
}
