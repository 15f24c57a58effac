/*
 * Implements ROW, which gives 1-based row numbers for the formula's own cell or for a range
 * argument. With no argument, evaluate returns row + 1. With a CellRange, it builds a one-column
 * list of 1-based row numbers through rowIndices. In an array context it returns the entry at
 * origRow, otherwise the first entry. evaluateArray sizes the array result: one row per row of the
 * range argument, after unwrapping a DefinedName's attachment and a CellRegion's first visible
 * area. Any other argument gives a 1×1 result.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * ROW function.
 *
 */
public class ROW extends BaseFunction {
    private static final int[] argumentTypes = {
        3
            };

    public ROW() {
        argIndex = 86;
        flags = 26;
    }

    @Override
    public final int getArgCount() { return 1; }
    @Override
    public final int[] getArgKinds() { return argumentTypes; }

    @Override
    public final boolean isVolatile()   { return true; }

    /**
     * Evaluate formula and return result value.
     * @return result value
     */
    @Override
    public final java.lang.Object evaluate(Spreadsheet book, java.lang.Object[] args, int sheetIndex,
            int origRow, int origCol, int row, int col, byte fType, boolean inArray) {
        try {
            if (args.length == 0) {
                // row is zero-based, so a formula on row index 4 returns 5.
                return new Double(row + 1);
            }
            Object value = args[0];
            if (value instanceof ErrorValue) {
                return new FormulaError(((ErrorValue)value).getErrorCode());
            }
            
            if (value instanceof CellRange) {
                double[][] rows = rowIndices((CellRange)value);
                if (inArray) {
                    // An origRow past the end of the list gives error code 3; for example, a
                    // three-row range read at origRow 3 fails.
                    if (origRow >= rows.length) {
                        return new FormulaError((byte) 3);
                    }
                    // origRow is used directly as the index into the row list.
                    return new Double(rows[origRow][0]);
                }
                // Outside an array, the range's top row is returned; B3:B5 has firstRow 2 and
                // gives 3.
                return new Double(rows[0][0]);
            }
            // Any argument that is neither an error nor a CellRange, such as a number, gives error
            // code 3.
            return new FormulaError((byte) 3);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError((byte) 2);
        }
   }
    
    private static double[][] rowIndices(CellRange ref) throws FunctionException {
        if (ref == null) throw new FunctionException((byte) 3);
        int firstRow = ref.firstRow;
        int lastRow = ref.lastRow;
        // min and max make reversed bounds give the same list: firstRow 4 and lastRow 2 give 3, 4
        // and 5.
        int rowEnd = Math.max(firstRow, lastRow);
        int rowStart = Math.min(firstRow, lastRow);
        double res[][] = new double[rowEnd - rowStart + 1][1];
        for (int i = 0; i < res.length; i++) {
            res[i][0] = rowStart + i + 1;
        }
        return res;    
    }

    /**
     * ROW(Range) returns an array with one row per row of the range.
     */
    @Override
    public final Object[][] evaluateArray(java.lang.Object[] args) {
        Object[][] result = new Object[1][1];
        if (args.length > 0) {
            Object value = args[0];
            // A defined name is replaced by its attachment before the region and range checks.
            if (value instanceof DefinedName) value = ((DefinedName)value).attachment;
            if (value instanceof CellRegion) {
                CellRegion ref = (CellRegion)value;
                // Only the first visible area is used. An empty region is left as it is and falls
                // through to the 1×1 default.
                if (ref.getCountVisible() > 0) value = ref.getArea(0);
            }
            // The rows follow getRowCount with one column; the elements stay null because only the
            // shape is used here.
            if (value instanceof CellRange) result = new Object[((CellRange)value).getRowCount()][1];
        }
        return result;
    }
}
