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

/**
 * The Class HLOOKUP implements the HLOOKUP function
 * 
 */
public class HLOOKUP extends BaseFunction {
    /**
     * Instantiates a new hLOOKUP.
     */
    public HLOOKUP() {
        resultType = 1;
        argIndex = 0x3a;
        flags = 23;
    }


    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds()
     */
    @Override
    public final int[] getArgKinds() {
        // One entry per argument: lookup value, table, row index and the optional match flag.
        return paramTypes2;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount()
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    private static final int[] paramTypes2 = new int[] { 1, 3, 3, 1 };

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getDims()
     */
    @Override
    public final int[] getDims() {
        return paramRefTypes;
    }

    private static final int[] paramRefTypes = new int[] { 1, 3, 1, 1 };


    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#isVolatile()
     */
    @Override
    public final boolean isVolatile() {
        return true;
    }

    /**
     * Looks up lastResult in the first row and returns the value in the given row of the matching column.
     * 
     * @param _book the book
     * @param lastResult the last result
     * @param funcValue the func value
     * @param rowIndex the row index
     * @param rangeLookup whether an approximate match is done
     * 
     * @return the found value, or null if there is none
     * 
     * @throws FunctionException the function exception
     */

    private static Object lookupRow(Spreadsheet _book, Object lastResult, ArgumentValue funcValue, int rowIndex,
            boolean rangeLookup) throws FunctionException {
        int col = -1;

        // Only the first row of the table is searched; the match position is treated as 1-based.
        ValueSourceIterator row = funcValue.getSlice(0, true);
        col = rangeLookup ? MATCH.approximateMatch(_book, lastResult, row) : MATCH.exactMatch(_book, lastResult, row);

        Object retValue = null;
        // Both indices are 1-based on entry; e.g. row index 2 with a match in the third column
        // reads getValueAt(1, 2).
        rowIndex--;
        col--;
        // Any failure reading the cell, such as a match position outside the table, is swallowed
        // and the method returns null.
        try {
            retValue = funcValue.getValueAt(rowIndex, col);
            retValue = defaultIfBlank(retValue);
        } catch (Exception inde) {
        }
        return retValue;
    }

    /**
     * The default object returned if the cell is blank.
     * 
     * @param cell the cell
     * 
     * @return the object
     */
    public static Object defaultIfBlank(Object cell) {
        // Blank cells read as the number 0, not as an empty string.
        if (cell == null || "".equals(cell)) {
            cell = new Double(0);
        }
        return cell;
    }

    /**
     * Looks up value in the first row of the array and returns the value in the given row of the matching column.
     * 
     * @param book the book
     * @param value the value
     * @param cellArray the cell array
     * @param rowIndex the row index
     * @param rangeLookup whether an approximate match is done
     * 
     * @return the found value, or null if there is none
     * 
     * @throws FunctionException the function exception
     */
    private static Object lookupRowArray(Spreadsheet book, Object value, Object[][] cellArray, int rowIndex,
            boolean rangeLookup) throws FunctionException {
        int col = -1;

        // The match helpers take a two-dimensional array, so the first row is copied into a 1 x N
        // array.
        Object[][] row = new Object[1][cellArray[0].length];
        for (int c = 0; c < cellArray[0].length; c++) {
            row[0][c] = cellArray[0][c];
        }
        col = rangeLookup ? MATCH.approximateMatchArray(book, value, row) : MATCH.exactMatchArray(book, value, row);

        Object retValue = null;
        rowIndex--;
        col--;
        try {
            retValue = cellArray[rowIndex][col];
            retValue = defaultIfBlank(retValue);
        } catch (Exception inde) {
        }
        return retValue;
    }

    /**
     * Evaluates HLOOKUP.
     * 
     * @param book the book
     * @param args the args
     * @param sheetIndex the sheet index
     * @param rowIdx the row idx
     * @param colIdx the col idx
     * @param rowCount the row count
     * @param colCount the col count
     * @param operation the operation
     * @param isArrayMode the is array mode
     * 
     * @return the object
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int sheetIndex, int rowIdx, int colIdx, int rowCount,
            int colCount, byte operation, boolean isArrayMode) {

        try {
            boolean rangeLookup = false;
            Object lastResult = args[0];
            if (lastResult != null) {
                if (lastResult instanceof Boolean || lastResult instanceof Double) {
                    // do nothing
                } else if (lastResult instanceof String) {

                    // Surrounding spaces are ignored when the value is text.
                    lastResult = ((String) lastResult).trim();
                } else if (lastResult instanceof EmptyValue) {
                    // An empty argument is searched for as the empty string, the same as null
                    // below.
                    lastResult = "";
                } else {
                    // something ErrorValue...
                    return (ErrorValue) lastResult;
                }
            } else {
                lastResult = "";
            }

            Object table = args[1];

            if (table instanceof Object[][]) {
                // do nothing
            } else if (table instanceof CellRange) {
                // An object that is both a range and an error value yields code 3 before any
                // evaluation.
                if (table instanceof ErrorValue) {
                    return new FormulaError((byte) 3);
                }
                if (table instanceof RangeRef) {
                    RangeRef range = (RangeRef) table;
                    // The reference is narrowed in place to the bounds the sheet reports, so the
                    // RangeRef held in args is itself modified before it is evaluated.
                    Sheet _pCurrentSheet = FormulaUtils.lookupArea(book, range.getTag(), range);

                    int sRowIdx = _pCurrentSheet.firstCellPosition();
                    int eRowIdx = _pCurrentSheet.getLastUsedRow();
                    short sColIdx = _pCurrentSheet.getFirstUsedColumn();
                    short eColIdx = _pCurrentSheet.getLastUsedColumn();

                    if (range.firstRow < sRowIdx) {
                        range.setFirstRow(sRowIdx);
                    }

                    if (range.lastRow > eRowIdx) {
                        range.setLastRow(eRowIdx);
                    }

                    if (range.firstCol < sColIdx) {
                        range.setFirstCol(sColIdx);
                    }

                    if (range.lastCol > eColIdx) {
                        range.setLastCol(eColIdx);
                    }

                }

                try {
                    // Any failure to evaluate the reference is reported as code 6.
                    table = FormulaUtils.evaluateReference(book, sheetIndex, (CellRange) table);
                } catch (Exception exc) {
                    return new FormulaError((byte) 6);
                }
            } else if (table instanceof Boolean || table instanceof Double || table instanceof String) {
                // A single scalar becomes a 1 x 1 table, so only row index 1 is accepted.
                Object[] tempBool = new Object[1];
                tempBool[0] = table;
                table = new Object[1][1];
                ((Object[][]) table)[0] = tempBool;
            } else if (table instanceof EmptyValue) {
                // An empty table becomes one row with no columns, so only row index 1 passes the
                // height check and the match runs over an empty row.
                Object[] tempBool = new Object[0];
                table = new Object[1][1];
                ((Object[][]) table)[0] = tempBool;
            } else if (table instanceof ErrorValue) {
                return (ErrorValue) table;
            } else {
                table = null;
            }

            int rowIndex;
            Object rIndex = args[2];
            if (rIndex instanceof CellRegion) {
                // A multi-area reference is not accepted as the row index.
                return new FormulaError((byte) 3);
            } else if (rIndex instanceof CellRange) {
                CellRange range = (CellRange) rIndex;
                // A single cell is dereferenced and converted to a number; any larger range gives
                // code 3.
                if (range.isSingleCell()) {
                    Double d = Double.valueOf(NumberConversions.toNumber(book, book.getThemeSet().isDate1904(), false, FormulaUtils
                            .dereferenceValue(book, sheetIndex, rIndex, rowIdx, colIdx)));
                    rowIndex = BaseFunction.toInt(d);
                } else {
                    return new FormulaError((byte) 3);
                }

            } else if (rIndex instanceof Double) {
                rowIndex = BaseFunction.toInt((Double) rIndex);
            } else if (rIndex instanceof EmptyValue) {
                // An empty row index becomes 0 and so fails the check below with code 2.
                rowIndex = 0;
            } else if (rIndex instanceof ErrorValue) {
                return (ErrorValue) rIndex;
            } else {
                // Any other type, such as text or a boolean, falls back to row 1.
                rowIndex = 1;
            }

            // A row index below 1 gives code 2; one beyond the table height gives code 3.
            if (rowIndex <= 0) {
                return new FormulaError((byte) 2);
            }

            if (table instanceof ArgumentValue) {
                if (rowIndex > ((ArgumentValue) table).getHeight()) {
                    return new FormulaError((byte) 3);
                }
            } else if (rowIndex > ((Object[][]) table).length) {
                return new FormulaError((byte) 3);
            }

            // if range lookup is set false then exact match will be done, otherwise
            // the approximate match will be done.

            if (args.length != 4) {
                // With no fourth argument an approximate match is done; a fourth argument that is
                // null or empty leaves this false, so an exact match is done.
                rangeLookup = true;
            } else {
                // evaluate the fourth argument and get the boolean value out of it.

                Object val = args[3];
                if (val != null && !(val instanceof EmptyValue)) {
                    rangeLookup = NumberConversions.toBoolean(true, val);
                }
            }

            Object returnValue = null;
            if (table instanceof ArgumentValue) {
                returnValue = lookupRow(book, lastResult, (ArgumentValue) table, rowIndex, rangeLookup);
            } else {
                returnValue = lookupRowArray(book, lastResult, (Object[][]) table, rowIndex, rangeLookup);
            }

            return returnValue;
        } catch (FunctionException fe) {
            // Errors raised during the lookup keep their own code; any other throwable is passed
            // to the shared helper with the CALC log category and code 2.
            return new FormulaError(fe.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }

    }
}
