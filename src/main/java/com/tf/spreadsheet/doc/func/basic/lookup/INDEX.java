/*
 * Evaluates the spreadsheet INDEX function: it picks a cell, a whole row or a whole column out of
 * a reference or an array by 1-based row and column numbers. evaluate first turns the row, column
 * and optional area arguments into integers, then dispatches on the kind of reference: a
 * multi-area region is narrowed to one area and passed to resolveArea, a RangeRef is rebuilt
 * directly as a tagged RangeRef, a plain CellRange goes to resolveArea, and an in-memory array
 * goes to subArray. Range results are new CellRange or RangeRef objects rather than values, while
 * array results are copied sub-arrays. Out-of-range positions surface as FunctionException codes
 * that evaluate turns into FormulaError values.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The Class INDEX implements the INDEX function
 * 
 */
public class INDEX extends BaseFunction {

    public INDEX() {
        super();
        resultType = 1;
        argIndex = 0x48;
        flags = 27;
    }

    /**
     * Converts a row or column argument to a non-negative int. A missing or empty argument yields
     * 0, which later code turns into an offset of -1 (0 - 1), the marker for a dimension that is
     * not fixed.
     */
    private static int toIndexNumber(Spreadsheet _book, boolean date1904, Object param) throws FunctionException {
        if (param == null || param instanceof EmptyValue) {
            return 0;
        }

        int indexValue = -1;
        try {
            Double d = Double.valueOf(NumberConversions.toNumber(_book, date1904, false, param));
            indexValue = toInt(d);
            // Negative index numbers are error 2, and so is any FunctionException from the
            // conversion, whatever code it carried.
            if (indexValue < 0) {
                throw new FunctionException((byte) 2);
            }
        } catch (FunctionException e) {
            throw new FunctionException((byte) 2);
        }

        return indexValue;
    }

    @Override
    public final Object evaluate(Spreadsheet _book, Object[] args, int sheedIndex, int row_1, int col_1, int rows, int cols, byte lStyleIndex,
            boolean bPush) {

        try {
            // Read once and passed to every number conversion, so date values convert under the
            // workbook's 1900 or 1904 date system.
            boolean date1904 = _book.getThemeSet().isDate1904();

            // Error values in the reference, row or column argument are returned at once with
            // their own error code, before any conversion.
            Object reference = args[0];
            if (reference instanceof ErrorValue) {
                return new FormulaError(((ErrorValue) reference).getErrorCode());
            }
            Object rowArg = args[1];

            if (rowArg instanceof ErrorValue) {
                return new FormulaError(((ErrorValue) rowArg).getErrorCode());
            }
            // ...this also calculates the row_num and col_num for subArray

            int rowNum = toIndexNumber(_book, date1904, rowArg);
            // Stays -1 when no column argument is given. The range branches read -1 as every
            // column, while subArray sees it as an offset of -2.
            int colNum = -1;
            if (args.length >= 3) {
                Object columnArg = args[2];
                if (columnArg instanceof ErrorValue) {
                    return new FormulaError(((ErrorValue) columnArg).getErrorCode());
                }
                colNum = toIndexNumber(_book, date1904, columnArg);
            }

            // -1 marks an omitted area number. A value that fails to convert is silently ignored
            // and also leaves -1, so the first area is used.
            int areaNum = -1;
            if (args.length == 4) { // optional parameter
                Object areaArg = args[3];
                if (areaArg != null && !(areaArg instanceof EmptyValue)) {
                    try {
                        Double d = Double.valueOf(NumberConversions.toNumber(_book, date1904, false, areaArg));
                        areaNum = toInt(d);
                        // an explicit -1 must not be taken for "no area number given"
                        if (areaNum == -1) {
                            areaNum = -99;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            Object retObj = null;
            if (reference instanceof CellRegion) {
                AreaList references = (CellRegion) reference;
                // Area numbers are 1-based, so an explicit 0 is rejected with error 2; after the
                // decrement below, area 2 maps to index 1.
                if (areaNum == 0) {
                    throw new FunctionException((byte) 2);
                }

                if (areaNum == -1) {
                    areaNum = -1;
                } else {
                    // Converts the 1-based area number to an index. An explicit -1, already turned
                    // into -99, becomes -100 here and fails the range check.
                    areaNum--;
                }

                // -1 means no area number was given, so the first area is used
                if (areaNum < -1 || references.getCountVisible() <= areaNum) {
                    throw new FunctionException((byte) 3);
                }

                // The chosen area is cut down exactly like a single CellRange, so the result here
                // is a CellRange, not a RangeRef.
                retObj = (areaNum == -1) ? resolveArea(references.getArea(0), rowNum, colNum) : resolveArea(references
                        .getArea(areaNum), rowNum, colNum);

            } else if (reference instanceof RangeRef) {
                // RangeRef is tested before the general CellRange branch, so its result keeps
                // range.row, range.col and a tag instead of becoming a plain CellRange.
                RangeRef range = (RangeRef) reference;
                // if rowNum passed is -1 then all rows are used
                int rowOffSet = (rowNum == -1) ? -1 : rowNum - 1;
                // if colNum passed is -1 then all columns are used
                int colOffSet = (colNum == -1) ? -1 : colNum - 1;

                // Only the upper bound is checked because offsets are never below -1 here.
                // Example: a 4-row, 3-column range with rowNum 5 gives rowOffSet 4, which is not
                // less than 4, so error 3.
                if (rowOffSet >= range.getRowCount() || colOffSet >= range.getColCount()) {
                    throw new FunctionException((byte) 3);
                }

                // Registers range.row and range.col with the workbook's cell table; the returned
                // tag is stored on the new RangeRef once it is built.
                int tag = _book.cellTable.addSelfRange(range.row, range.col);
                RangeRef result;
                // Example: a range starting at firstRow 2 and firstCol 1, with rowNum 3 and colNum
                // 2, gives offsets 2 and 1 and a single cell at row 4, column 2.
                if (rowOffSet >= 0 && colOffSet >= 0) {
                    // row offset and column offset, only return that cell's value
                    result = new RangeRef(range.row, true, range.firstRow + rowOffSet, true, range.firstCol + colOffSet, range.col,
                            true, range.firstRow + rowOffSet, true, range.firstCol + colOffSet);

                } else if (rowOffSet >= 0) {
                    // Only a row number is given, so the result is that one row spanning firstCol
                    // to lastCol.
                    result = new RangeRef(range.row, true, range.firstRow + rowOffSet, true, range.firstCol, range.col, true,
                            range.firstRow + rowOffSet, true, range.lastCol);
                } else {
                    // Otherwise that column across every row of the range, or the whole range when no column is given.
                    int firstCol = (colOffSet >= 0) ? range.firstCol + colOffSet : range.firstCol;
                    int lastCol = (colOffSet >= 0) ? range.firstCol + colOffSet : range.lastCol;
                    result = new RangeRef(range.row, true, range.firstRow, true, firstCol, range.col, true,
                            range.lastRow, true, lastCol);
                }
                result.setTag(tag);

                retObj = result;
            } else if (reference instanceof CellRange) {
                CellRange range = (CellRange) reference;
                // Any other CellRange is cut down by resolveArea with the same row and column
                // numbers.
                retObj = resolveArea(range, rowNum, colNum);
            } else if (reference instanceof Object[][]) {
                Object[][] cellValues = (Object[][]) reference;

                // Arrays are sliced by value: subArray copies the selected cells into a new
                // Object[][].
                retObj = subArray(cellValues, rowNum, colNum);

            } else if (reference instanceof ErrorValue) {
                throw new FunctionException(((ErrorValue) reference).getErrorCode());
            }

            // Null is returned when the reference is none of the handled kinds.
            return retObj;
        } catch (FunctionException fe) {
            // FunctionException codes raised above, such as 2 for bad numbers and 3 for
            // out-of-range positions, become the formula's error. Any other throwable is logged
            // under the calculation category and reported as error 2.
            return new FormulaError(fe.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    /**
     * Returns a new CellRange for the cell, row or column chosen by 1-based rowNum and colNum
     * within range. A value of -1 or 0 for either number leaves that dimension unfixed.
     */
    private static CellRange resolveArea(CellRange range, int rowNum, int colNum) throws FunctionException {
        CellRange retObj = null;
        int rowOffSet = (rowNum == -1) ? -1 : rowNum - 1;
        int colOffSet = (colNum == -1) ? -1 : colNum - 1;

        // An offset past the edge is rejected here only when the other dimension is fixed. A lone
        // row number too large for the rows is let through because it may still pick a column.
        if ((colOffSet >= 0 && rowOffSet >= range.getRowCount()) || (rowOffSet >= 0 && colOffSet >= range.getColCount())) {
            throw new FunctionException((byte) 3);
        }

        if (rowOffSet >= 0 && colOffSet >= 0) {
            // row offset and column offset, only return that cell's value
            retObj = new CellRange(true, range.firstRow + rowOffSet, true, range.firstCol + colOffSet, true,
                    range.firstRow + rowOffSet, true, range.firstCol + colOffSet);
        } else if (rowOffSet >= 0) {
            // A lone row number on a single-row range selects a column instead. Example: A1:E1
            // with rowNum 3 gives rowOffSet 2; offsetRow fails because there is 1 row, colOffSet
            // is -1, so offsetColumn(range, 2) returns column C.
            try {
                retObj = offsetRow(range, rowOffSet);
            } catch (Exception e) {
                if (colOffSet >= 0) {
                    throw new FunctionException((byte) 3);
                }
                try {
                    retObj = offsetColumn(range, rowOffSet);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        } else {
            // With no row number, colOffSet picks a column; if that fails and no row is fixed, the
            // same offset is tried as a row. When both offsets are -1, both helpers reject it and
            // error 3 results.
            try {
                retObj = offsetColumn(range, colOffSet);
            } catch (Exception e) {
                if (rowOffSet >= 0) {
                    throw new FunctionException((byte) 3);
                }
                try {
                    retObj = offsetRow(range, colOffSet);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }

        }

        return retObj;
    }

    /**
     * Reads the values of range into a new array of lastRow - firstRow + 1 rows by lastCol -
     * firstCol + 1 columns. For example, rows 2..4 and columns 1..2 give a 3 by 2 array.
     */
    public static Object[][] getValues(Spreadsheet _book, CellRange range, int sheetIndex) {
        RowBlockStore sp = null;
        // A RangeRef whose row and col fields are equal reads from the sheet at that index; any
        // other range reads from sheetIndex.
        if (range instanceof RangeRef) {
            RangeRef range2 = (RangeRef) range;
            if (range2.row == range2.col) {
                sp = _book.getSheetAt(range2.row);
            } else {
                sp = _book.getSheetAt(sheetIndex);
            }
        } else {
            sp = _book.getSheetAt(sheetIndex);
        }

        int iFirstRow = range.firstRow;
        int iLastRow = range.lastRow;
        int iColFirst = range.firstCol;
        int iColLast = range.lastCol;

        int height = iLastRow - iFirstRow + 1;
        int width = iColLast - iColFirst + 1;

        Object[][] values = new Object[height][width];
        int row = iFirstRow;
        for (int h = 0; h < height; ++h) {
            int col = iColFirst;
            for (int w = 0; w < width; ++w) {
                Object ret = sp.getCellStyle(row, col).getValue(_book);
                values[h][w] = ret;
                ++col;
            }
            ++row;
        }

        return values;
    }

    /**
     * Returns one row of the reference as a new CellRange. An offset outside 0..rowCount-1 throws
     * a RuntimeException, which resolveArea catches to try the column reading.
     */
    private static CellRange offsetRow(CellRange reference, int rowOffSet) {
        if (rowOffSet < 0 || rowOffSet >= reference.getRowCount()) {
            throw new RuntimeException();
        }
        CellRange newRef = new CellRange(true, reference.firstRow + rowOffSet, true, reference.firstCol, true, reference.firstRow
                + rowOffSet, true, reference.lastCol);
        return newRef;
    }

    /**
     * Column counterpart of offsetRow; it fails the same way for an offset outside 0..colCount-1.
     */
    private static CellRange offsetColumn(CellRange reference, int colOffSet) {
        if (colOffSet < 0 || colOffSet >= reference.getColCount()) {
            throw new RuntimeException();
        }

        CellRange newRef = new CellRange(true, reference.firstRow, true, reference.firstCol + colOffSet, true, reference.lastRow,
                true, reference.firstCol + colOffSet);
        return newRef;
    }

    /**
     * Copies one row into a new 1 by N array, N being the first row's length. An out-of-range
     * offset throws so that subArray can fall back.
     */
    private static Object[][] getRow(Object[][] cellValues, int rowOffSet) {
        if (rowOffSet < 0 || rowOffSet >= cellValues.length) {
            throw new RuntimeException();
        }

        Object[][] v = new Object[1][cellValues[0].length];

        for (int i = 0; i < cellValues[0].length; i++) {
            v[0][i] = cellValues[rowOffSet][i];
        }
        return v;
    }

    /**
     * Copies one column into a new N by 1 array, N being the number of rows. The width checked is
     * that of the first row.
     */
    private static Object[][] getColumn(Object[][] cellValues, int colOffSet) {
        if (colOffSet < 0 || colOffSet >= cellValues[0].length) {
            throw new RuntimeException();
        }

        Object[][] v = new Object[cellValues.length][1];

        for (int i = 0; i < cellValues.length; i++) {
            v[i][0] = cellValues[i][colOffSet];
        }
        return v;
    }

    /**
     * Array form of resolveArea, returning copied values instead of a range.
     */
    private static Object[][] subArray(Object[][] cellValues, int rowNum, int colNum) throws FunctionException {
        Object[][] v;

        // Unlike the range code, an omitted column (colNum -1) gives colOffSet -2 here, while a 0
        // argument gives -1; both count as no column.
        int rowOffSet = rowNum - 1;
        int colOffSet = colNum - 1;

        if (rowOffSet < -1 && colOffSet < -1) {
            throw new FunctionException((byte) 2);
        }

        if (rowOffSet >= 0 && colOffSet >= 0) {
            // row offset and column offset, only return that cell's value
            v = new Object[1][1];
            v[0][0] = cellValues[rowOffSet][colOffSet];
        } else if (rowOffSet >= 0) {
            // A lone row number on a one-row array selects a column. Example: {1,2,3} with rowNum
            // 2 gives rowOffSet 1; getRow fails because there is one row, colOffSet is -2, so
            // getColumn(cellValues, 1) returns [[2]].
            try {
                v = getRow(cellValues, rowOffSet);
            } catch (Exception e) {
                if (colOffSet >= 0) {
                    throw new FunctionException((byte) 3);
                }
                try {
                    v = getColumn(cellValues, rowOffSet);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        } else {
            // With no usable row, the column is tried first and then the same offset as a row.
            // When neither index is given, both fail and error 3 results.
            try {
                v = getColumn(cellValues, colOffSet);
            } catch (Exception e) {
                if (rowOffSet >= 0) {
                    throw new FunctionException((byte) 3);
                }
                try {
                    v = getRow(cellValues, colOffSet);
                } catch (Exception e2) {
                    throw new FunctionException((byte) 3);
                }
            }
        }

        return v;
    }

    @Override
    public final int[] getArgKinds() {
        return paramTypes3;
    }

    @Override
    public final int getArgCount() {
        return 3;
    }

    private static final int[] paramTypes3 = new int[] { 3, 1, 1, 1 };

    @Override
    public final boolean isVolatile() {
        return true;
    }
}
