/*
 * Returns a range shifted from a source range, with a chosen height and width. The row and column
 * offsets are read first, through the single-value evaluator from getCacheD. Any FunctionException
 * there ends the call with an error. Height and width are read next, each falling back to the
 * source range's size when it is zero or cannot be read. The shifted top-left corner and the size
 * are then checked. A RangeRef source yields a RangeRef result with the source's tag, and any
 * other CellRange source yields a plain CellRange.
 */
package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class OFFSET extends BaseFunction {
    /**
     * One kind per argument position, in the order evaluate reads arguments 0 to 4; getArgKinds
     * hands this array out.
     */
    private static final int[] argumentTypes = { 3, 1, 1, 1, 1 };

    public OFFSET() {
        this.resultType = 1;
        this.argIndex = 75;
        this.flags = 27;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] arguments, int row, int col, int mode, int operatorIndex, int argCount, byte refType, boolean pureFunction) {
        try {
            CellRange areaRef;
            SingleValueFunction cache;
            int offsetRow, offsetCol, totalRows, totalCols;

            try {
                Object ref = arguments[0];
                if (ref instanceof ErrorValue) {
                    return new FormulaError(((ErrorValue) ref).getErrorCode());
                }
                // A non-error first argument must be a CellRange; any other type throws
                // ClassCastException, which the outermost handler turns into a logged error with
                // code 2.
                areaRef = (CellRange) ref;

                cache = getCacheD(book);
                // The evaluator is set to the calling cell and mode before its first evaluateValue
                // call; all four numeric arguments below are read through it.
                cache.setArgs(row, col, mode);
                cache.setFlagB(false);

                // Offsets are measured from the source's first row and column; for a source at A1
                // (firstRow 0, firstCol 0), offsets 2 and 1 put the result's corner at row 2,
                // column 1.
                offsetRow = toInt(Double.valueOf(cache.evaluateValue(arguments[1])));
                offsetCol = toInt(Double.valueOf(cache.evaluateValue(arguments[2])));
            } catch (FunctionException ex) {
                return new FormulaError(ex.m_error);
            }

            // a failed height or width argument falls back to the size of the source range
            try {
                totalRows = toInt(Double.valueOf(cache.evaluateValue(arguments[3])));
                if (totalRows == 0) {
                    totalRows = areaRef.getRowCount();
                }
            } catch (Exception ex) {
                totalRows = -1;
            }

            try {
                totalCols = toInt(Double.valueOf(cache.evaluateValue(arguments[4])));
                if (totalCols == 0) {
                    totalCols = areaRef.getColCount();
                }
            } catch (Exception ex) {
                totalCols = -1;
            }

            try {
                int startRow = areaRef.firstRow;
                short startCol = areaRef.firstCol;
                // Despite their names, endRow and endCol are the top-left corner of the result,
                // not its far corner.
                int endRow = startRow + offsetRow;
                int endCol = startCol + offsetCol;

                // Only the shifted corner is checked here: firstRow 1 with an offset of -3 gives
                // -2 and fails with code 3, before the size is looked at.
                if (endCol < 0 || endRow < 0) {
                    throw new FunctionException((byte) 3);
                }

                if (totalRows == -1) {
                    totalRows = areaRef.getRowCount();
                }

                if (totalCols == -1) {
                    totalCols = areaRef.getColCount();
                }

                // Code 2 covers a negative height or width given by the caller, such as -5; zero
                // was already replaced by the source size.
                if (totalRows <= 0 || totalCols <= 0) {
                    throw new FunctionException((byte) 2);
                }

                // Height and width become spans from the first to the last index. For a source
                // B2:C4 (firstRow 1, firstCol 1) with offsets 1 and 1, height 3 and width 2, the
                // corner is row 2, column 2, and the last row and column are 4 and 3.
                totalRows -= 1;
                totalCols -= 1;

                CellRange resultRange;
                if (areaRef instanceof RangeRef) {
                    RangeRef sourceRangeRef = (RangeRef) areaRef;
                    // The source's row and col fields are passed through unchanged; only the four
                    // bounds come from the offsets and sizes.
                    RangeRef targetRangeRef = new RangeRef(sourceRangeRef.row, true, endRow, true, endCol,
                            sourceRangeRef.col, true, endRow + totalRows, true, endCol + totalCols);
                    resultRange = targetRangeRef;
                    targetRangeRef.setTag(sourceRangeRef.getTag());
                } else {
                    resultRange = new CellRange(true, endRow, true, endCol, true, endRow + totalRows, true,
                            endCol + totalCols);
                }
                resultRange.normalize();

                return resultRange;
            } catch (FunctionException ex) {
                return new FormulaError(ex.m_error);
            }
        } catch (Throwable t) {
            // Every exception that is not a FunctionException, for example a missing offset
            // argument or a non-range first argument, is logged here and becomes code 2.
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 3;
    }

    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    @Override
    public final boolean isReference() {
        return false;
    }
}
