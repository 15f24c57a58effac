/*
 * Implements the COLUMNS worksheet function, which counts the columns of its one argument: a cell
 * range, a two-dimensional value array or a single number. An error value passed in comes back as
 * a formula error with that same code. Any other argument, and any unexpected failure, gives a
 * formula error with code 2; unexpected failures are also logged.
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
 * COLUMNS function
 *
 */
public class COLUMNS extends BaseFunction {
    /**
     * There is one argument-kind entry, matching the single argument that getArgCount reports.
     */
    private static final int[] argumentTypes = {
        3
            };

    public COLUMNS() {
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
            if (obj instanceof ErrorValue) {
                // Thrown so that the FunctionException handler below turns it into a FormulaError
                // that keeps the incoming error code.
                throw new FunctionException(((ErrorValue)obj).getErrorCode());
            } else if (obj instanceof CellRange) {
                CellRange ref = (CellRange)obj;
                // Range bounds are inclusive, so firstCol 2 and lastCol 4 give 4 - 2 + 1 = 3
                // columns.
                return new Double(ref.lastCol - ref.firstCol + 1);
            } else if (obj instanceof Object[][]) {
                // The width is read from the first row, so an empty outer array throws here and
                // ends up as error code 2 in the Throwable handler.
                return new Double(((Object[][])obj)[0].length);
            } else if (obj instanceof Number) {
                // A lone number counts as one column.
                return new Double(1);
            } else {
                return new FormulaError((byte) 2);
            }
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError((byte) 2);
        }
    }
}
