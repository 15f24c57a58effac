/*
 * Averages the numeric cells of an average range whose partner cell in a criteria range matches
 * one criterion. evaluate checks the criteria range and takes the optional third argument as the
 * average range, or else averages the criteria range itself. It splits the criterion into an
 * operator code and a value with CriteriaUtil.splitOperator. An empty text value is handled
 * inline; other text is parsed, and the value's type picks processNumber, processBoolean,
 * processString or processByte. Each walks the criteria range row by row and reads the average
 * cell at the same offset.
 */
package com.tf.spreadsheet.doc.func.extended.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaUtil;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 조건을 만족하는 셀들의 평균을 구합니다.<p>
 * 수식 형태 : AVERAGEIF(조건셀범위, 조건, 평균셀범위)<br>
 * 평균셀범위가 없으면 조건셀범위의 평균을 구합니다.
 */
public class AVERAGEIF extends BaseFunction {

    private static final int[] argTypes = { 3, 1, 3 };

    /**
     * 범위가 여러 시트에 걸쳐 있으면 -1을 반환한다.
     */
    private static int getSheetIdxInfo(int sheetIndex, CellRange range) {
        // For a RangeRef the result is its row field, replaced by -1 when row and col differ; e.g.
        // row 2 and col 2 give 2, while row 1 and col 3 give -1. Any other CellRange gives back
        // the sheetIndex passed in.
        if (range instanceof RangeRef) {
            RangeRef ref = (RangeRef) range;
            sheetIndex = ref.row;
            if (sheetIndex != ref.col) {
                sheetIndex = -1;
            }
        }
        return sheetIndex;
    }

    public AVERAGEIF() {
        super();
        resultType = 1;
        argIndex = 51;
        flags = 30;
    }

    @Override
    public final Object evaluate(Spreadsheet wb, Object[] args, int sheetIndex, int r0, int c0, int r1, int c1, byte compatibility, boolean ignoreHiddens) {
        try {
            Object arg = args[0];
            CellRange rangeCrit;
            if (!(arg instanceof CellRange)) {
                return new FormulaError((byte) 2);
            } else if (arg instanceof ErrorValue) {
                return new FormulaError((byte) 3);
            }
            rangeCrit = (CellRange) arg;
            CellRange rangeAvg;
            // Only a call with exactly three arguments uses a separate average range; with two,
            // rangeAvg is the criteria range and the resizing below is skipped.
            if (args.length == 3) {
                if (!(args[2] instanceof CellRange)) {
                    return new FormulaError((byte) 2);
                } else if (args[2] instanceof ErrorValue) {
                    return new FormulaError((byte) 3);
                }
                rangeAvg = (CellRange) args[2];
                CellRange rangeCritForCheck = (CellRange) rangeCrit;
                // 평균 범위의 크기를 조건 범위에 맞춘다.
                if (rangeCritForCheck.getRowCount() != rangeAvg.getRowCount()) {
                    rangeAvg.setLastRow(rangeAvg.firstRow +rangeCritForCheck.getRowCount() - 1);
                }
                if (rangeCritForCheck.getColCount() != rangeAvg.getColCount()) {
                    rangeAvg.setLastCol(rangeAvg.firstCol + rangeCritForCheck.getColCount() - 1);
                }
            } else {
                rangeAvg = rangeCrit;
            }

            boolean isKorean = wb.getThemeSet().isDate1904();
            // crit[0] is the operator code as an Integer and crit[1] the value after the operator;
            // both are used below.
            Object[] crit = CriteriaUtil.splitOperator(args[1]);
            Integer operatorType = (Integer) crit[0];
            Object criteria = crit[1];

            if (criteria instanceof String) {
                String argStr = (String) criteria;
                // An empty criterion value is not parsed. Instead, this loop adds each numeric
                // average cell whose criteria cell is reported by workSheet.isCellHidden, then
                // divides by their count.
                if (argStr.equals("")) {
                    int sheetIdx = getSheetIdxInfo(sheetIndex, rangeCrit);
                    Sheet workSheet = wb.getSheetAt(sheetIdx);
                    int firstRow = rangeCrit.firstRow, lastRow = rangeCrit.lastRow;
                    short firstCol = rangeCrit.firstCol, lastCol = rangeCrit.lastCol;
                    // Rows past the sheet's getMaxRowCount are dropped from the loop.
                    int maxRow = workSheet.getMaxRowCount();
                    lastRow = (lastRow > maxRow) ? maxRow : lastRow;
                    // arithmetic source range
                    int avgSheetIdx = getSheetIdxInfo(sheetIndex, rangeAvg);
                    // A range spanning several sheets gives -1 from getSheetIdxInfo, and either
                    // range doing so ends in error code 2.
                    if (sheetIdx == -1 || avgSheetIdx == -1) {
                        throw new FunctionException((byte) 2);
                    }
                    Sheet avgSheet = wb.getSheetAt(avgSheetIdx);

                    double dSum = 0;
                    int num = 0;

                    for (int i = firstRow; i <= lastRow; i++) {
                        short tempCol;
                        // Rows that do not exist are skipped, and each row's columns stop at its
                        // getLastColumn, so cells beyond a row's last column never count.
                        Row r = workSheet.getRow(i);
                        if (r == null) {
                            continue;
                        }
                        int rowMaxIdx = r.getLastColumn();
                        tempCol = lastCol;
                        tempCol = (tempCol > rowMaxIdx) ? (short) rowMaxIdx : tempCol;
                        for (int j = firstCol; j <= tempCol; j++) {
                            if (workSheet.isCellHidden(i, j) && avgSheet.getCell(i - firstRow + rangeAvg.firstRow, j - firstCol + rangeAvg.firstCol).isNumeric()) {
                                // The value is read at the same offset in the average range.
                                dSum += (Double) avgSheet.getCellValue(i - firstRow + rangeAvg.firstRow, j - firstCol + rangeAvg.firstCol);
                                num++;
                            }
                        }
                    }
                    return ((num > 0) ? new Double(dSum / num) : new FormulaError((byte) 1));
                }

                // Non-empty text is parsed into a typed value, which decides the branch below;
                // text that stays a String is compared as text.
                criteria = CriteriaUtil.parseCriteriaValue(wb, isKorean, argStr);

            }

            Object resultObj = null;
            // Each branch passes the operator as an int; a value of none of these four types
            // leaves resultObj null, which is returned as is.
            if (criteria instanceof Number) {
                // 상수는 객체로 선언한다.
                Double dCrit = new Double(((Number) criteria).doubleValue());
                resultObj = processNumber(wb, sheetIndex, rangeCrit, rangeAvg, dCrit, operatorType.intValue());
            } else if (criteria instanceof Boolean) {
                boolean bCrit = ((Boolean) criteria).booleanValue();
                resultObj = processBoolean(wb, sheetIndex, rangeCrit, rangeAvg, bCrit, operatorType.intValue());
            } else if (criteria instanceof String) {
                String sCrit = (String) criteria;
                resultObj = processString(wb, sheetIndex, rangeCrit, rangeAvg, sCrit, operatorType.intValue());
            } else if (criteria instanceof ErrorValue) {
                byte criteriaErrorType = ((ErrorValue) criteria).getErrorCode();
                resultObj = processByte(wb, sheetIndex, rangeCrit, rangeAvg, criteriaErrorType, operatorType.intValue());
            }
            if (resultObj instanceof Double) {
                double dAvg = ((Double) resultObj).doubleValue();
                // A mean that overflows, e.g. two cells near Double.MAX_VALUE whose sum is
                // Infinity, becomes error code 5 rather than a number.
                if (Double.isInfinite(dAvg) || Double.isNaN(dAvg)) {
                    throw new FunctionException((byte) 5);
                } else {
                    return resultObj;
                }
            } else {
                return resultObj;
            }

        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Matches criteria cells holding an error against the error code taken from an ErrorValue
     * criterion. Only operator code 0 compares, by equal codes; any other operator adds nothing,
     * so the result is error code 1.
     */
    private Object processByte(Spreadsheet wb, int sheetIndex, CellRange rangeCriteria, CellRange rangeAvg, byte criteria,
            int operatorType) throws FunctionException {
        // primitive source range
        int sheetIdx = getSheetIdxInfo(sheetIndex, rangeCriteria);
        RowBlockStore workSheet = wb.getSheetAt(sheetIdx);
        int firstRow = rangeCriteria.firstRow, lastRow = rangeCriteria.lastRow;
        short firstCol = rangeCriteria.firstCol, lastCol = rangeCriteria.lastCol;
        // The last row is clamped to workSheet.lastCellPosition(), e.g. a range ending at row 1000
        // on a sheet where that value is 40 stops at row 40.
        int maxRow = workSheet.lastCellPosition();
        lastRow = (lastRow > maxRow) ? maxRow : lastRow;
        // arithmetic source range
        int avgSheetIdx = getSheetIdxInfo(sheetIndex, rangeAvg);
        int firstRowAvg = rangeAvg.firstRow;
        short firstColAvg = rangeAvg.firstCol;
        if (sheetIdx == -1 || avgSheetIdx == -1) {
            throw new FunctionException((byte) 2);
        }
        RowBlockStore avgSheet = wb.getSheetAt(avgSheetIdx);
        double dSum = 0;
        double num = 0;
        for (int i = firstRow; i <= lastRow; i++) {
            Row r = workSheet.getRow(i);
            if (r == null) {
                continue;
            }
            // Columns are cut at the row's last column, so a criteria cell beyond it is never read
            // even when its average partner holds a number.
            int rowMinIndex = r.getLastColumn();
            short tempCol = lastCol;
            tempCol = (tempCol > rowMinIndex) ? (short) rowMinIndex : tempCol;
            for (int j = firstCol; j <= tempCol; j++) {

                Cell Ci = workSheet.getCellStyle(i, j);
                // The average cell sits at the same offset from its range's top-left corner: with
                // criteria starting at row 2 and average at row 5, criteria row 3 maps to 3 + 5 -
                // 2 = 6.
                Cell CiAvg = avgSheet.getCellStyle(i + firstRowAvg - firstRow, j + firstColAvg - firstCol);

                // A pair counts only when the criteria cell holds an error and the average cell
                // holds a number; any non-numeric average cell is ignored.
                if (Ci.isError() && CiAvg.isNumeric()) {
                    switch (operatorType) {
                    case 0:
                        if (Ci.getByte() == criteria) {
                            dSum += CiAvg.getNumber();
                            num++;
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        // num is a double and dSum / num the mean; e.g. matches of 4 and 8 give 12 / 2 = 6. With
        // no match the result is error code 1, not 0.
        return ((num> 0) ? new Double(dSum/num) : new FormulaError((byte) 1));
    }

    /**
     * Handles a criterion that is still text: only text criteria cells with a numeric average
     * partner reach CriteriaUtil.compareString, together with the operator code and the cell
     * itself.
     */
    private Object processString(Spreadsheet wb, int sheetIndex, CellRange rangeCriteria, CellRange rangeAvg, String criteria,
            int operatorType) throws FunctionException {
        // primitive source range
        int sheetIdx = getSheetIdxInfo(sheetIndex, rangeCriteria);
        RowBlockStore workSheet = wb.getSheetAt(sheetIdx);
        int firstRow = rangeCriteria.firstRow, lastRow = rangeCriteria.lastRow;
        short firstCol = rangeCriteria.firstCol, lastCol = rangeCriteria.lastCol;
        int maxRow = workSheet.lastCellPosition();
        lastRow = (lastRow > maxRow) ? maxRow : lastRow;
        // arithmetic source range
        int avgSheetIdx = getSheetIdxInfo(sheetIndex, rangeAvg);
        int firstRowAvg = rangeAvg.firstRow;
        short firstColAvg = rangeAvg.firstCol;
        if (sheetIdx == -1 || avgSheetIdx == -1) {
            throw new FunctionException((byte) 2);
        }
        RowBlockStore avgSheet = wb.getSheetAt(avgSheetIdx);
        double dSum = 0;
        double num = 0;
        for (int i = firstRow; i <= lastRow; i++) {

            Row r = workSheet.getRow(i);
            if (r == null) {
                continue;
            }
            int rowMinIndex = r.getLastColumn();
            short tempCol = lastCol;
            tempCol = (tempCol > rowMinIndex) ? (short) (rowMinIndex) : tempCol;

            for (int j = firstCol; j <= tempCol; j++) {
                Cell Ci = workSheet.getCellStyle(i, j);
                Cell CiAvg = avgSheet.getCellStyle(i + firstRowAvg - firstRow, j + firstColAvg - firstCol);

                if (Ci.isText() && CiAvg.isNumeric()) {
                    String valueCi = Ci.getText(wb);
                    String resultString = valueCi;

                    if (CriteriaUtil.compareString(resultString, operatorType, criteria, Ci)) {
                        dSum += CiAvg.getNumber();
                        num++;
                    }
                }
            }

        }
        return ((num > 0) ? new Double(dSum/num) : new FormulaError((byte) 1));
    }

    /**
     * Handles a boolean criterion: only boolean criteria cells with a numeric average partner are
     * compared, through CriteriaUtil.compareBoolean with the operator code.
     */
    private Object processBoolean(Spreadsheet wb, int sheetIndex, CellRange rangeCriteria, CellRange rangeAvg, boolean criteria,
            int operatorType) throws FunctionException {
        // primitive source range
        int sheetIdx = getSheetIdxInfo(sheetIndex, rangeCriteria);
        RowBlockStore workSheet = wb.getSheetAt(sheetIdx);
        int firstRow = rangeCriteria.firstRow, lastRow = rangeCriteria.lastRow;
        short firstCol = rangeCriteria.firstCol, lastCol = rangeCriteria.lastCol;
        int maxRow = workSheet.lastCellPosition();
        lastRow = (lastRow > maxRow) ? maxRow : lastRow;
        // arithmetic source range
        int avgSheetIdx = getSheetIdxInfo(sheetIndex, rangeAvg);
        int firstRowAvg = rangeAvg.firstRow;
        short firstColAvg = rangeAvg.firstCol;
        if (sheetIdx == -1 || avgSheetIdx == -1) {
            throw new FunctionException((byte) 2);
        }
        RowBlockStore avgSheet = wb.getSheetAt(avgSheetIdx);
        double dSum = 0;
        double num = 0;
        for (int i = firstRow; i <= lastRow; i++) {
            Row r = workSheet.getRow(i);
            if (r == null) {
                continue;
            }
            int rowMinIndex = r.getLastColumn();
            short tempCol = lastCol;
            tempCol = (tempCol > rowMinIndex) ? (short) rowMinIndex : tempCol;
            for (int j = firstCol; j <= tempCol; j++) {
                Cell Ci = workSheet.getCellStyle(i, j);
                Cell CiAvg = avgSheet.getCellStyle(i + firstRowAvg - firstRow, j + firstColAvg - firstCol);
                if (Ci.isBoolean() && CiAvg.isNumeric()) {
                    boolean valueCi = Ci.getBoolean();
                    if (CriteriaUtil.compareBoolean(valueCi, operatorType, criteria)) {
                        dSum += CiAvg.getNumber();
                        num++;
                    }
                }
            }
        }
        return ((num> 0) ? new Double(dSum/num) : new FormulaError((byte) 1));
    }

    /**
     * Handles a numeric criterion: numeric criteria cells are read through getValue and compared
     * with CriteriaUtil.compareNumber; non-numeric criteria cells are skipped.
     */
    private Object processNumber(Spreadsheet wb, int sheetIndex, CellRange rangeCriteria, CellRange rangeAvg, Double dCriteria,
            int operatorType) throws FunctionException {
        // The Double is unboxed once here, so the loop compares a plain double.
        double dCriteria2 = dCriteria;
        // primitive source range
        int sheetIdx = getSheetIdxInfo(sheetIndex, rangeCriteria);
        RowBlockStore workSheet = wb.getSheetAt(sheetIdx);
        int firstRow = rangeCriteria.firstRow, lastRow = rangeCriteria.lastRow;
        short firstCol = rangeCriteria.firstCol, lastCol = rangeCriteria.lastCol;
        int maxRow = workSheet.lastCellPosition();
        lastRow = (lastRow > maxRow) ? maxRow : lastRow;

        // arithmetic source range
        int avgSheetIdx = getSheetIdxInfo(sheetIndex, rangeAvg);
        int firstRowAvg = rangeAvg.firstRow;
        short firstColAvg = rangeAvg.firstCol;

        if (sheetIdx == -1 || avgSheetIdx == -1) {
            throw new FunctionException((byte) 2);
        }
        RowBlockStore avgSheet = wb.getSheetAt(avgSheetIdx);
        double dSum = 0;
        double num = 0;
        for (int i = firstRow; i <= lastRow; i++) {
            Row r = workSheet.getRow(i);
            if (r == null) {
                continue;
            }
            int rowMinIndex = r.getLastColumn();
            short tempCol = lastCol;
            tempCol = (tempCol > rowMinIndex) ? (short) rowMinIndex : tempCol;
            for (int j = firstCol; j <= tempCol; j++) {
                Cell Ci = workSheet.getCellStyle(i, j);
                Cell CiAvg = avgSheet.getCellStyle(i + firstRowAvg - firstRow, j + firstColAvg - firstCol);
                if (Ci.isNumeric() && CiAvg.isNumeric()) {
                    // The criteria cell's value is cast to Double, while the average side is read
                    // with getNumber.
                    double valueCi = ((Double) Ci.getValue(wb)).doubleValue();
                    if (CriteriaUtil.compareNumber(valueCi, operatorType, dCriteria2)) {
                        dSum += CiAvg.getNumber();
                        num++;
                    }
                }
            }
        }
        return ((num> 0) ? new Double(dSum/num) : new FormulaError((byte) 1));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgKinds() {
        // argTypes is static and returned as is, so a change by a caller would reach every
        // AVERAGEIF.
        return argTypes;
    }
}
