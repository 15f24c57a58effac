/*
 * Looks up a value in the first column of a table and returns the entry in the same row of a
 * chosen 1-based column. evaluate normalizes the lookup value and turns the table argument into
 * either an Object[][] array or the result of FormulaUtils.evaluateReference for a range. It then
 * checks the column index against the table width and reads the match mode. lookupInArray or
 * lookupInReference finds the row with MATCH's approximate or exact search over the first column
 * and passes the cell through HLOOKUP.defaultIfBlank. A FunctionException becomes an error with
 * its own code; any other failure is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public class VLOOKUP extends BaseFunction {
    /**
     * getArgKinds returns the first array and getDims the second; each has one entry per argument
     * position.
     */
    private static final int[] argumentTypes = { 1, 3, 3, 1 };
    private static final int[] optionalArgumentTypes = { 1, 3, 1, 1 };

    public VLOOKUP() {
        this.resultType = 1;
        this.argIndex = 58;
        this.flags = 23;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] arguments, int row, int col, int mode, int operatorIndex, int argCount, byte refType, boolean pureFunction) {
        try {
            Object lookupValue = arguments[0];
            // A null or empty lookup value is searched as the empty string. Strings are trimmed,
            // so " abc " is searched as "abc". Any other type is returned as the ErrorValue it is
            // expected to be.
            if (lookupValue == null) {
                lookupValue = "";
            } else if ((lookupValue instanceof Boolean) || (lookupValue instanceof Double)) {
                // numbers and booleans are looked up as they are
            } else if (lookupValue instanceof String) {
                lookupValue = ((String) lookupValue).trim();
            } else if (lookupValue instanceof EmptyValue) {
                lookupValue = "";
            } else {
                return (ErrorValue) lookupValue;
            }

            Object tableData = arguments[1];
            Object table;
            if (tableData instanceof Object[][]) {
                table = (Object[][]) tableData;
            } else if (tableData instanceof CellRange) {
                // A range argument that is also an ErrorValue is refused with code 3 before any
                // range handling.
                if (tableData instanceof ErrorValue) {
                    return new FormulaError((byte) 3);
                }
                if (tableData instanceof RangeRef) {
                    // clip the range to the used area of its sheet
                    RangeRef rangeRef = (RangeRef) tableData;
                    // The setters below change the RangeRef argument object itself. Its rows are
                    // kept between firstCellPosition() and getLastUsedRow() of the sheet found
                    // through its tag, and its columns between getFirstUsedColumn() and
                    // getLastUsedColumn(). A range over rows 0 to 9999 on a sheet whose bounds are
                    // rows 4 and 20 is cut to rows 4 to 20.
                    Sheet sheet = FormulaUtils.lookupArea(book, rangeRef.getTag(), rangeRef);
                    int maxRows = sheet.firstCellPosition();
                    int maxCols = sheet.getLastUsedRow();
                    short minColStyle = sheet.getFirstUsedColumn();
                    short maxColHeight = sheet.getLastUsedColumn();

                    if (rangeRef.firstRow < maxRows) {
                        rangeRef.setFirstRow(maxRows);
                    }
                    if (rangeRef.lastRow > maxCols) {
                        rangeRef.setLastRow(maxCols);
                    }
                    if (rangeRef.firstCol < minColStyle) {
                        rangeRef.setFirstCol(minColStyle);
                    }
                    if (rangeRef.lastCol > maxColHeight) {
                        rangeRef.setLastCol(maxColHeight);
                    }
                }
                try {
                    // The result is either an ArgumentValue or an Object[][]; the width check and
                    // the final dispatch both branch on which one it is. Any exception while
                    // reading the range gives code 6.
                    table = FormulaUtils.evaluateReference(book, row, (CellRange) tableData);
                } catch (Exception e) {
                    return new FormulaError((byte) 6);
                }
            } else if ((tableData instanceof Boolean) || (tableData instanceof Double) || (tableData instanceof String)) {
                // A single number, boolean or string becomes a 1x1 table, so only column 1 passes
                // the width check.
                table = new Object[][] { new Object[] { tableData } };
            } else if (tableData instanceof EmptyValue) {
                // An empty table becomes one row with no cells; its width is 0, so every column
                // index of 1 or more fails the check below with code 3.
                table = new Object[][] { new Object[0] };
            } else if (tableData instanceof ErrorValue) {
                return (ErrorValue) tableData;
            } else {
                table = null;
            }

            Object columnIndexArg = arguments[2];
            int columnIndex;
            // A CellRegion is refused outright. A CellRange must be a single cell, whose value is
            // dereferenced and converted with the workbook's 1904 date flag; a multi-cell range
            // gives code 3.
            if (columnIndexArg instanceof CellRegion) {
                return new FormulaError((byte) 3);
            } else if (columnIndexArg instanceof CellRange) {
                if (((CellRange) columnIndexArg).isSingleCell()) {
                    final boolean enabled = book.getThemeSet().isDate1904();
                    columnIndexArg = FormulaUtils.dereferenceValue(book, row, columnIndexArg, col, mode);
                    columnIndex = toInt(Double.valueOf(NumberConversions.toNumber(book, enabled, false, columnIndexArg)));
                } else {
                    return new FormulaError((byte) 3);
                }
            } else if (columnIndexArg instanceof Double) {
                columnIndex = toInt((Double) columnIndexArg);
            } else if (columnIndexArg instanceof EmptyValue) {
                // An empty column index becomes 0, which the next check rejects with code 2. Any
                // other type, such as a boolean or a string, counts as column 1.
                columnIndex = 0;
            } else if (columnIndexArg instanceof ErrorValue) {
                return (ErrorValue) columnIndexArg;
            } else {
                columnIndex = 1;
            }

            if (columnIndex <= 0) {
                return new FormulaError((byte) 2);
            }

            // For a table 3 columns wide, column index 4 gives code 3. The width of an array table
            // is the length of its first row.
            if (table instanceof ArgumentValue) {
                if (columnIndex > ((ArgumentValue) table).getWidth()) {
                    return new FormulaError((byte) 3);
                }
            } else if (columnIndex > ((Object[][]) table)[0].length) {
                return new FormulaError((byte) 3);
            }

            boolean approximateMatch = false;
            // When the fourth argument is omitted the search is approximate. When it is passed but
            // null or empty, the search is exact, so leaving it out and leaving it blank differ.
            if (arguments.length != 4) {
                approximateMatch = true;
            } else {
                Object rangeLookupArg = arguments[3];
                if (rangeLookupArg != null && !(rangeLookupArg instanceof EmptyValue)) {
                    approximateMatch = NumberConversions.toBoolean(true, rangeLookupArg);
                }
            }

            if (table instanceof ArgumentValue) {
                return lookupInReference(book, lookupValue, (ArgumentValue) table, columnIndex, approximateMatch);
            } else {
                return lookupInArray(book, lookupValue, (Object[][]) table, columnIndex, approximateMatch);
            }
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    private static Object lookupInArray(Spreadsheet book, Object searchValue, Object[][] dataArray, int columnIndex, boolean approximateMatch) throws FunctionException {
        // Only the key column is handed to MATCH, copied into an n-by-1 array whose row i holds
        // dataArray[i][0].
        Object[][] firstColumn =
                (Object[][]) Array.newInstance(Object.class, new int[] { dataArray.length, 1 });

        for (int i = 0; i < dataArray.length; i++) {
            firstColumn[i][0] = dataArray[i][0];
        }

        int matchRow;
        if (approximateMatch) {
            matchRow = MATCH.approximateMatchArray(book, searchValue, firstColumn);
        } else {
            matchRow = MATCH.exactMatchArray(book, searchValue, firstColumn);
        }

        // MATCH's position is 1-based and the array is 0-based: match 3 with column index 2 reads
        // dataArray[2][1]. Any exception while reading that cell yields null instead of an error.
        int row = matchRow - 1;
        int col = columnIndex - 1;

        try {
            return HLOOKUP.defaultIfBlank(dataArray[row][col]);
        } catch (Exception e) {
        }
        return null;
    }

    private static Object lookupInReference(Spreadsheet book, Object searchValue, ArgumentValue argValue,
            int columnIndex, boolean approximateMatch) throws FunctionException {
        // Slice 0 is the key column that MATCH searches; the value is then fetched from the whole
        // table with the same 1-to-0-based shift as lookupInArray.
        ValueSourceIterator firstColumn = argValue.getSlice(0, false);

        int matchRow;
        if (approximateMatch) {
            matchRow = MATCH.approximateMatch(book, searchValue, firstColumn);
        } else {
            matchRow = MATCH.exactMatch(book, searchValue, firstColumn);
        }

        final int row = matchRow - 1;
        final int col = columnIndex - 1;

        try {
            final Object temp = argValue.getValueAt(row, col);

            return HLOOKUP.defaultIfBlank(temp);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return VLOOKUP.argumentTypes;
    }

    @Override
    public final int[] getDims() {
        return VLOOKUP.optionalArgumentTypes;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }
}
