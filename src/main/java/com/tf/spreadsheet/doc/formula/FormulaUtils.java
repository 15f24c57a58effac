/*
 * Prepares formula operands for function evaluation. An operand (region list, cell range, defined
 * name, array constant, 2D array or plain value) is shaped by the operand class bits of its token:
 * array class turns it into a whole-range ArgumentValue, value class narrows it to one cell picked
 * by the current row and column, and other classes keep the reference after checks. Ranges
 * carrying an external sheet tag are resolved through lookupArea. Most failures come back as
 * FormulaError values with a small error code, while lookupArea throws FunctionException, which
 * its callers convert. The remaining helpers broadcast single rows or columns and size result
 * grids from argument dimensions.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternSheetReference;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.WorkbookContext;
import com.tf.spreadsheet.doc.WorkbookLoader;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public final class FormulaUtils {
    /**
     * Builds the ArgumentValue used in array evaluation. A region list is accepted only when every
     * area is visible and there is exactly one; three visible areas give error 2, and one hidden
     * area among two gives error 3. The single area then goes through the range branch below.
     */
    private static ArgumentValue resolveValue(Spreadsheet book, int currentTab, Object value) {
        if (value instanceof CellRegion) {
            AreaList regionList = (AreaList) value;
            if (regionList.getCountVisible() != regionList.size()) {
                return new ArgumentValue(new FormulaError((byte) 3));
            } else if (regionList.getCountVisible() == 1) {
                value = regionList.getArea(0);
            } else {
                return new ArgumentValue(new FormulaError((byte) 2));
            }
        }
        if (value instanceof CellRange) {
            if (value instanceof ErrorValue) {
                return new ArgumentValue(new FormulaError((byte) 3));
            }
            CellRange range = (CellRange) value;
            Sheet sheet;
            if (range instanceof RangeRef) {
                RangeRef rangeRef = (RangeRef) range;
                if (rangeRef.row != rangeRef.col) {
                    return new ArgumentValue(new FormulaError((byte) 3));
                }
                // External ranges are resolved through their tag; a lookup failure is returned as
                // an error value carrying the exception's code instead of propagating.
                try {
                    sheet = lookupArea(book, rangeRef.getTag(), rangeRef);
                } catch (FunctionException e) {
                    return new ArgumentValue(new FormulaError(e.m_error));
                }
            } else {
                // Ranges without an external tag are read from the sheet at currentTab.
                sheet = book.getSheetAt(currentTab);
            }
            return new ArgumentValue(sheet, range);
        } else {
            // Anything that is not a range keeps its own shape: a 2D array becomes an array-backed
            // value and any other object a scalar one.
            if (value instanceof Object[][]) {
                return new ArgumentValue((Object[][]) value);
            } else {
                return new ArgumentValue(value);
            }
        }
    }

    /**
     * Applies the same checks as the range branch of resolveValue, but each error is built
     * together with the operand itself rather than as a bare FormulaError.
     */
    public static final ArgumentValue resolveRef(Spreadsheet book, int currentTab, CellRange op) {
        Sheet sheet;
        if (op instanceof ErrorValue) {
            return new ArgumentValue((byte) 3, op);
        }
        if (op instanceof RangeRef) {
            RangeRef opRef = (RangeRef) op;
            if (opRef.row != opRef.col) {
                return new ArgumentValue((byte) 3, op);
            }
            try {
                sheet = lookupArea(book, opRef.getTag(), op);
            } catch (FunctionException e) {
                return new ArgumentValue(e.m_error, op);
            }
        } else {
            sheet = book.getSheetAt(currentTab);
        }
        return new ArgumentValue(sheet, op);
    }

    /**
     * An existing ArgumentValue is returned as is, and an array constant contributes only its
     * value grid.
     */
    public static final ArgumentValue wrapResult(Object arg) {
        if (arg instanceof ArgumentValue) {
            return (ArgumentValue) arg;
        } else if (arg instanceof ArrayPtg) {
            return new ArgumentValue(((ArrayPtg) arg).values);
        } else if (arg instanceof Object[][]) {
            return new ArgumentValue((Object[][]) arg);
        } else {
            return new ArgumentValue(arg);
        }
    }

    /**
     * Central dispatch on the operand class. Defined names are swapped for their attachment only
     * in array or value mode, so in other classes a name stays a name; array constant tokens
     * always give way to their value grid. Any exception, including the FunctionException thrown
     * inside the array branch, leaves through sneakyThrow unchanged even though this method
     * declares none.
     */
    public static Object applyFunction(int index, Spreadsheet book, int tab, byte operator, Object object, int rowIndex, int colIndex) {
        try {
            if (object instanceof DefinedName) {
                if (isArrayMode(operator) || isSingleMode(operator)) {
                    object = ((DefinedName) object).attachment;
                }
            } else if (object instanceof ArrayPtg) {
                object = ((ArrayPtg) object).values;
            }
            // Array mode: collapse a one-area region list, and for an external reference make sure
            // its target sheet can be found; the sheet fetched here is only tested for presence,
            // not kept.
            if (isArrayMode(operator)) {
                if (object instanceof CellRegion) {
                    AreaList regionList = (AreaList) object;
                    if (regionList.getCountVisible() != regionList.size()) {
                        return new FormulaError((byte) 3);
                    } else if (regionList.getCountVisible() == 1) {
                        object = regionList.getArea(0);
                    } else {
                        return new FormulaError((byte) 2);
                    }
                } else if (object instanceof CellRange) {
                    if (object instanceof ErrorValue) {
                        return new FormulaError((byte) 3);
                    }
                    if (object instanceof ExternSheetReference) {
                        short externRef = ((ExternSheetReference) object).getTag();
                        ExternalSheetRange esRef = (ExternalSheetRange) book.cellTable.get(externRef);
                        // An entry whose first and last tab are both 65535 is reported by throwing
                        // error 6 instead of returning an error value.
                        if (esRef.firstTab == 65535 && esRef.lastTab == 65535) {
                            throw new FunctionException((byte) 6);
                        }
                        ReferenceTable book2 = (ReferenceTable) book.sheetTable.get(esRef.supBookIndex);
                        Sheet sheet = book2.getCellAt(esRef.firstTab, book);
                        if (sheet == null) {
                            throw new FunctionException((byte) 3);
                        }
                    }
                }
                // A raw 2D array already is the array form and is returned without wrapping;
                // everything else becomes an ArgumentValue.
                if (object instanceof Object[][]) {
                    return object;
                }
                return FormulaUtils.resolveValue(book, tab, object);
            } else if (isSingleMode(operator)) {
                // Function index 102 keeps the whole range even in value mode; every other
                // function gets the single cell at rowIndex, colIndex.
                if (index == 102) {
                    return resolveValue(book, tab, object);
                }
                return FormulaUtils.dereferenceValue(book, tab, object, rowIndex, colIndex);
            } else {
                // Other classes keep the reference. For a region list every area is checked first:
                // any error area gives error 3, and external areas must all carry the same tag, so
                // tags 4, 4, 5 give error 2 at the third area. Then a fully visible list of one
                // area collapses to that area, while a visible list of several areas is returned
                // unchanged.
                if (object instanceof CellRegion) {
                    AreaList regionList = (AreaList) object;
                    short firstExt = -1;
                    for (int i = 0; i < regionList.size(); i++) {
                        CellRange a = regionList.getArea(i);
                        if (a instanceof ErrorValue) {
                            return new FormulaError((byte) 3);
                        }
                        if (a instanceof ExternSheetReference) {
                            ExternSheetReference rowRef = (ExternSheetReference) a;
                            if (firstExt == -1) {
                                firstExt = rowRef.getTag();
                            } else if (firstExt != rowRef.getTag()) {
                                return new FormulaError((byte) 2);
                            }
                        }
                    }
                    if (regionList.getCountVisible() != regionList.size()) {
                        return new FormulaError((byte) 3);
                    } else if (regionList.getCountVisible() == 1) {
                        object = regionList.getArea(0);
                    }
                }
                return object;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Works like extractValue, except that a range wider than one column yields an Object[] row
     * running from the chosen column to the range's last column instead of one cell. rowIndex and
     * colIndex are offsets from the range's first row and column, applied only along a dimension
     * longer than one.
     */
    public static final Object extractRangeValues(Spreadsheet book, int tab, Object eth, int rowIndex, int colIndex) {
        Object value = eth;
        if (value instanceof CellRegion) {
            AreaList regionList = (AreaList) value;
            if (regionList.getCountVisible() != regionList.size()) {
                return new FormulaError((byte) 3);
            } else if (regionList.getCountVisible() == 1) {
                value = regionList.getArea(0);
            } else {
                return new FormulaError((byte) 2);
            }
        }
        if (value instanceof CellRange) {
            if (value instanceof ErrorValue) {
                return new FormulaError((byte) 3);
            }
            CellRange range = (CellRange) value;
            if (range instanceof RangeRef) {
                RangeRef opRef = (RangeRef) range;
                if (opRef.row != opRef.col) {
                    return new FormulaError((byte) 3);
                }
            }
            int row = range.firstRow;
            int col = range.firstCol;
            // A range over rows 5 to 7 with rowIndex 2 reads row 7, while rowIndex 3 would reach
            // row 8 and gives error 6; a single-row range ignores rowIndex.
            if (range.getRowCount() > 1) {
                row += rowIndex;
                if (row > range.lastRow) {
                    return new FormulaError((byte) 6);
                }
            }
            if (range.getColCount() > 1) {
                col += colIndex;
                if (col > range.lastCol) {
                    return new FormulaError((byte) 6);
                }
            }
            Object returnValue = value;
            Sheet sheet;
            if (returnValue instanceof RangeRef) {
                RangeRef opRef = (RangeRef) returnValue;
                try {
                    sheet = lookupArea(book, opRef.getTag(), opRef);
                } catch (FunctionException e) {
                    return new FormulaError(e.m_error);
                }
            } else {
                sheet = book.getSheetAt(tab);
            }
            if (sheet == null) {
                return new FormulaError((byte) 3);
            }
            // Width is counted from the chosen column to lastCol; for columns 2 to 5 and colIndex
            // 1 the start is column 3 and the row holds the cells of columns 3, 4 and 5.
            short supIndex = range.lastCol;
            // several columns yield a row of values, a single one yields the cell value
            if (supIndex - col + 1 > 1) {
                Object[] area = new Object[supIndex - col + 1];
                int i = 0;
                for (int j = col; j <= range.lastCol; ++j, i++) {
                    area[i] = sheet.getCellObject(row, j);
                }
                returnValue = area;
            } else {
                returnValue = sheet.getCellObject(row, col);
            }
            return returnValue;
        }
        // A 2D array is indexed directly: a single row or single column is broadcast by forcing
        // that index to 0, otherwise an index at or past the end gives error 6. Column bounds come
        // from the first row, so rows are taken to be equally long.
        if (value instanceof Object[][]) {
            Object[][] array = (Object[][]) value;
            if (array.length == 1) {
                rowIndex = 0;
            } else if (rowIndex >= array.length) {
                return new FormulaError((byte) 6);
            }
            Object[] element = array[0];
            if (element.length == 1) {
                colIndex = 0;
            } else if (colIndex >= element.length) {
                return new FormulaError((byte) 6);
            }
            value = ((Object[][]) value)[rowIndex][colIndex];
            return value;
        }
        return value;
    }

    /**
     * Finds the sheet behind an external sheet index. The entry in book.cellTable must cover
     * exactly one tab, else error 3 is thrown; its supporting book comes from book.sheetTable and
     * yields the sheet for that tab. For a lazy book that sheet is returned directly, and the
     * loading and null check below apply only otherwise.
     */
    public static final Sheet lookupArea(Spreadsheet book, int externSheetIndex, CellRange range) throws FunctionException {
        ExternalSheetRange externSheet = (ExternalSheetRange) book.cellTable.get(externSheetIndex);
        if (externSheet.firstTab != externSheet.lastTab) {
            throw new FunctionException((byte) 3);
        }
        ReferenceTable sbook = (ReferenceTable) book.sheetTable.get(externSheet.supBookIndex);
        Sheet sheet = sbook.getCellAt(externSheet.firstTab, book);
        if (sbook.lazy) {
            return sheet;
        } else {
            WorkbookContext interApp = book.getChartHandler();
            // When the workbook context reports a positive value for its integer load property for
            // supporting books (default 0), the supporting book is loaded and the cell data for
            // the range read into the sheet; a value of 1 loads with the visible-only flag set, 2
            // or more without it.
            if (interApp != null) {
                boolean visibleOnly = false;
                int textCount = interApp.getIntProperty("Integer loadSupbook", 0);
                if (textCount > 0) {
                    WorkbookLoader handler = book.sheetTable;
                    int funcCode = externSheet.supBookIndex;
                    int yLevel = externSheet.firstTab;
                    visibleOnly = textCount <= 1;
                    sheet = handler.readCellData(sbook, handler.loadBook(sbook, funcCode, visibleOnly), yLevel, range);
                }
            }
            if (sheet == null) {
                throw new FunctionException((byte) 3);
            }
            return sheet;
        }
    }

    /**
     * Works out the operand class and hands over to applyFunction. Tokens report their own class.
     * For function index 105 a 2D array with more than one cell counts as array class, so a 2x1 or
     * 1x3 array gives 96 while a 1x1 or zero-row array gives 64; every other operand is treated as
     * value class.
     */
    public static Object evaluateValue(int index, Spreadsheet book, int tab, Object arg, int rowIndex, int colIndex) throws FunctionException {
        byte operator;
        if (arg instanceof ArgumentAware) {
            operator = ((ArgumentAware) arg).getTokenClass();
        } else if (index == 105 && arg instanceof Object[][]) {
            Object[][] array = (Object[][]) arg;
            if (array.length > 1 || array.length == 1 && array[0].length > 1) {
                operator = 96;
            } else {
                operator = 64;
            }
        } else {
            operator = 64;
        }
        return applyFunction(index, book, tab, operator, arg, rowIndex, colIndex);
    }

    // operand class bits 0x60 equal to 0x40: value class
    private static boolean isSingleMode(byte operator) {
        return (operator & 0x60) == 64;
    }

    /**
     * Narrows an operand to one value. The loop follows defined-name attachments, so a name whose
     * attachment is another name is unwrapped step by step until a non-name is reached. Unlike
     * extractValue, rowIndex and colIndex here are absolute sheet positions, matched against the
     * range with containsRow and containsCol.
     */
    public static final Object dereferenceValue(Spreadsheet book, int tab, Object arg, int rowIndex, int colIndex) {
        Object contents = arg;
        while (true) {
            if (contents instanceof CellRegion) {
                AreaList regionList = (AreaList) contents;
                if (regionList.getCountVisible() != regionList.size()) {
                    return new FormulaError((byte) 3);
                } else if (regionList.getCountVisible() == 1) {
                    contents = regionList.getArea(0);
                } else {
                    return new FormulaError((byte) 2);
                }
            }
            if (contents instanceof CellRange) {
                if (contents instanceof ErrorValue) {
                    return new FormulaError((byte) 3);
                }
                CellRange range = (CellRange) contents;
                if (range instanceof RangeRef) {
                    RangeRef rRef = (RangeRef) range;
                    if (rRef.row != rRef.col) {
                        return new FormulaError((byte) 3);
                    }
                }
                // pick the cell of the range that lies on the current row or column
                int startRow;
                int startCol;
                // A single row spanning columns takes the cell in column colIndex, a single column
                // spanning rows the cell in row rowIndex, so a column range over rows 0 to 9 read
                // with rowIndex 4 gives row 4; a block wider than one cell in both directions, or
                // a position outside the row or column, gives error 2.
                if (range.isSingleCell()) {
                    startRow = range.firstRow;
                    startCol = range.firstCol;
                } else if (range.getRowCount() == 1 && range.getColCount() > 1) {
                    if (!range.containsCol(colIndex)) {
                        return new FormulaError((byte) 2);
                    }
                    startRow = range.firstRow;
                    startCol = colIndex;
                } else {
                    if (range.getRowCount() <= 1 || range.getColCount() != 1) {
                        return new FormulaError((byte) 2);
                    }
                    if (!range.containsRow(rowIndex)) {
                        return new FormulaError((byte) 2);
                    }
                    startRow = rowIndex;
                    startCol = range.firstCol;
                }
                Sheet sheet;
                if (range instanceof RangeRef) {
                    RangeRef rRef = (RangeRef) range;
                    try {
                        sheet = lookupArea(book, rRef.getTag(), range);
                    } catch (FunctionException e) {
                        return new FormulaError(e.m_error);
                    }
                } else {
                    sheet = book.getSheetAt(tab);
                }
                if (sheet == null) {
                    return new FormulaError((byte) 3);
                }
                return sheet.getCellObject(startRow, startCol);
            }
            // An array yields its top-left element whatever the position.
            if (contents instanceof Object[][]) {
                return ((Object[][]) contents)[0][0];
            }
            // Plain values are returned unchanged; only a defined name continues the loop.
            if (!(contents instanceof DefinedName)) {
                return contents;
            }
            contents = ((DefinedName) contents).attachment;
            // A region list behind a name goes through the same visibility and one-area rule
            // before the loop tests the result again.
            if (contents instanceof CellRegion) {
                AreaList regionList = (AreaList) contents;
                if (regionList.getCountVisible() != regionList.size()) {
                    return new FormulaError((byte) 3);
                } else if (regionList.getCountVisible() == 1) {
                    contents = regionList.getArea(0);
                } else {
                    return new FormulaError((byte) 2);
                }
            }
        }
    }

    /**
     * Evaluates a range in array class, so the result is an ArgumentValue over the whole range or
     * a FormulaError; the row and column positions play no part in that branch, and a
     * FunctionException from the external-sheet check propagates unchecked.
     */
    public static final Object evaluateReference(Spreadsheet book, int currentTab, CellRange op) {
        return applyFunction(102, book, currentTab, (byte) 96, op, 0, 0);
    }

    /**
     * Array constants and 2D arrays keep their grid, and any other value becomes a 1x1 grid
     * holding it.
     */
    public static final Object[][] toArray2D(Object value) {
        if (value instanceof ArrayPtg) {
            return ((ArrayPtg) value).values;
        }
        if (value instanceof Object[][]) {
            return (Object[][]) value;
        }
        return new Object[][]{{value}};
    }

    /**
     * Reads one cell of an operand at an offset from its origin. A dimension of length one is
     * broadcast, so a 1x4 range read at rowIndex 3, colIndex 2 returns the cell in its only row
     * and third column; an offset past the last row or column gives error 6.
     */
    public static final Object extractValue(Spreadsheet book, int tab, Object arg, int rowIndex, int colIndex) {
        Object value = arg;
        if (value instanceof CellRegion) {
            AreaList regionList = (AreaList) value;
            if (regionList.getCountVisible() != regionList.size()) {
                return new FormulaError((byte) 3);
            } else if (regionList.getCountVisible() == 1) {
                value = regionList.getArea(0);
            } else {
                return new FormulaError((byte) 2);
            }
        }
        if (value instanceof CellRange) {
            if (value instanceof ErrorValue) {
                return new FormulaError((byte) 3);
            }
            CellRange range = (CellRange) value;
            if (range instanceof RangeRef) {
                RangeRef opRef = (RangeRef) range;
                if (opRef.row != opRef.col) {
                    return new FormulaError((byte) 3);
                }
            }
            int row = range.firstRow;
            int col = range.firstCol;
            if (range.getRowCount() > 1) {
                row += rowIndex;
                if (row > range.lastRow) {
                    return new FormulaError((byte) 6);
                }
            }
            if (range.getColCount() > 1) {
                col += colIndex;
                if (col > range.lastCol) {
                    return new FormulaError((byte) 6);
                }
            }
            Sheet sheet;
            if (value instanceof RangeRef) {
                RangeRef opRef = (RangeRef) value;
                try {
                    sheet = lookupArea(book, opRef.getTag(), opRef);
                } catch (FunctionException e) {
                    return new FormulaError(e.m_error);
                }
            } else {
                sheet = book.getSheetAt(tab);
            }
            if (sheet == null) {
                return new FormulaError((byte) 3);
            }
            return sheet.getCellObject(row, col);
        } else if (value instanceof Object[][]) {
            Object[][] array = (Object[][]) value;
            if (array.length == 1) {
                rowIndex = 0;
            } else if (rowIndex >= array.length) {
                return new FormulaError((byte) 6);
            }
            Object[] element = array[0];
            if (element.length == 1) {
                colIndex = 0;
            } else if (colIndex >= element.length) {
                return new FormulaError((byte) 6);
            }
            value = ((Object[][]) value)[rowIndex][colIndex];
            return value;
        } else {
            return value;
        }
    }

    /**
     * A height or width of 1 forces that index to 0, so a 1x3 result read at (2, 1) returns
     * element (0, 1).
     */
    public static final Object getResultValue(ArgumentValue result, int rowIndex, int colIndex) throws FunctionException {
        int index = result.getHeight() == 1 ? 0 : rowIndex;
        int index2 = result.getWidth() == 1 ? 0 : colIndex;
        return result.getValueAt(index, index2);
    }

    /**
     * Adapts an operand to the requested class. A 1x1 array constant is unwrapped to its lone
     * value unless formatType is 32, in which case it stays a token. A token whose class is still
     * 0 or a reference class then takes formatType; tokens already in another class keep theirs.
     */
    public static final Object applyFormat(Object value, byte formatType) {
        if (value instanceof ArrayPtg) {
            if (formatType != 32) {
                Object[][] array = ((ArrayPtg) value).values;
                if (array.length == 1 && array[0].length == 1) {
                    value = array[0][0];
                }
            }
        }
        if (value instanceof ArgumentAware) {
            ArgumentAware arg = (ArgumentAware) value;
            if (arg.getTokenClass() == 0 || arg.isReferenceClass()) {
                arg.applyTokenClass(formatType);
            }
        }
        return value;
    }

    /**
     * Applies the same broadcast rule as getResultValue to a raw grid; the first row must exist to
     * read the column count.
     */
    public static final Object getArrayElement(Object[][] array, int rowIndex, int colIndex) {
        int index = array.length == 1 ? 0 : rowIndex;
        int index2 = array[0].length == 1 ? 0 : colIndex;
        return array[index][index2];
    }

    /**
     * Stores the row count in dimensions[0] and the column count in dimensions[1]. Error ranges
     * and values of any other shape count as 1x1, and grids take their column count from the first
     * row.
     */
    private static void fillDimensions(Object value, int[] dimensions) {
        if (value instanceof CellRange && !(value instanceof ErrorValue)) {
            CellRange ref = (CellRange) value;
            dimensions[0] = ref.getRowCount();
            dimensions[1] = ref.getColCount();
        } else if (value instanceof ArgumentValue) {
            ArgumentValue pair = (ArgumentValue) value;
            dimensions[0] = pair.getHeight();
            dimensions[1] = pair.getWidth();
        } else if (value instanceof ArrayPtg) {
            ArrayPtg ptg = (ArrayPtg) value;
            dimensions[0] = ptg.values.length;
            dimensions[1] = ptg.values[0].length;
        } else if (value instanceof Object[][]) {
            Object[][] array = (Object[][]) value;
            dimensions[0] = array.length;
            dimensions[1] = array[0].length;
        } else {
            dimensions[0] = 1;
            dimensions[1] = 1;
        }
    }

    // operand class bits 0x60 equal to 0x60: array class
    public static final boolean isArrayMode(byte operatorClass) {
        return (operatorClass & 0x60) == 96;
    }

    /**
     * Sizes a result grid from a function's arguments. Each argument's class comes from the
     * function, and names are replaced by their attachment first. Class 1 arguments count 2D
     * arrays, ArgumentValues, array constants and non-error ranges; class 3 arguments count 2D
     * arrays, ArgumentValues and array constants whose first element is a range. The grid takes
     * the largest row and column counts seen, at least 1x1: a 2x3 array and a 4x1 range give 4x3.
     */
    public static final Object[][] buildArrayFromArgs(BaseFunction function, Object[] arguments) {
        int rowCount = 1;
        int colCount = 1;
        for (int i = 0; i < arguments.length; i++) {
            int argClass = function.valueAtCurrent(i);
            Object argObj = arguments[i];
            if (argObj instanceof DefinedName) {
                argObj = ((DefinedName) argObj).attachment;
            }
            if (argClass == 1) {
                int currentRows;
                int currentCols;
                if (argObj instanceof Object[][]) {
                    Object[][] tArgs = (Object[][]) argObj;
                    currentRows = tArgs.length;
                    currentCols = tArgs[0].length;
                } else if (argObj instanceof ArgumentValue) {
                    ArgumentValue tArgs = (ArgumentValue) argObj;
                    currentRows = tArgs.getHeight();
                    currentCols = tArgs.getWidth();
                } else if (argObj instanceof ArgumentAware) {
                    if (argObj instanceof ArrayPtg) {
                        Object[][] tArgs = ((ArrayPtg) argObj).values;
                        currentRows = tArgs.length;
                        currentCols = tArgs[0].length;
                    } else if (argObj instanceof CellRange && !(argObj instanceof ErrorValue)) {
                        CellRange tArgs = (CellRange) argObj;
                        currentRows = tArgs.getRowCount();
                        currentCols = tArgs.getColCount();
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                rowCount = Math.max(rowCount, currentRows);
                colCount = Math.max(colCount, currentCols);
            } else if (argClass == 3) {
                int currentRows;
                int currentCols;
                if (argObj instanceof Object[][]) {
                    Object[][] tArgs = (Object[][]) argObj;
                    currentRows = tArgs.length;
                    currentCols = tArgs[0].length;
                } else if (argObj instanceof ArgumentValue) {
                    ArgumentValue tArgs = (ArgumentValue) argObj;
                    currentRows = tArgs.getHeight();
                    currentCols = tArgs.getWidth();
                } else if (argObj instanceof ArgumentAware && argObj instanceof ArrayPtg) {
                    Object[][] innerValues = ((ArrayPtg) argObj).values;
                    if (innerValues.length > 0 && innerValues[0].length > 0 && innerValues[0][0] instanceof CellRange) {
                        currentRows = innerValues.length;
                        currentCols = innerValues[0].length;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                rowCount = Math.max(rowCount, currentRows);
                colCount = Math.max(colCount, currentCols);
            }
        }

        // The grid is created with every cell null, for the caller to fill.
        return (Object[][])Array.newInstance(Object.class, rowCount, colCount);
    }

    public static final Object[][] createArrayFor(Object value) {
        int[] dims = new int[2];
        fillDimensions(value, dims);
        // Negative sizes are clamped to 0.
        return (Object[][])Array.newInstance(Object.class, Math.max(0, dims[0]), Math.max(0, dims[1]));
    }

    public static final Object[][] createCommonArray(Object valueA, Object valueB) {
        int[] dimsA = new int[2];
        fillDimensions(valueA, dimsA);
        int rowsA = Math.max(0, dimsA[0]);
        int colsA = Math.max(0, dimsA[1]);
        int dimsB[] = new int[2];
        fillDimensions(valueB, dimsB);
        int rowsB = Math.max(0, dimsB[0]);
        int colsB = Math.max(0, dimsB[1]);
        // Each direction takes the larger of the two sizes, so a 1x3 and a 4x1 value give a 4x3
        // grid.
        return (Object[][])Array.newInstance(Object.class, Math.max(rowsA, rowsB), Math.max(colsA, colsB));
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        // T is inferred as an unchecked type at each call site, so the compiler demands no throws
        // clause while the original exception travels on unchanged; the RuntimeException return
        // type lets callers write throw sneakyThrow(e) so the compiler sees the path end.
        throw (T) ex;
    }
}
