/*
 * Averages the numeric cells of the first range argument at positions that satisfy every following
 * pair of criteria range and criterion. As in the sum variant, each criteria range must match the
 * average range in size. The first pair creates one flag per position, set to true, and
 * CriteriaUtil.filterByCriteria applies each criterion to that same array. The average range is
 * then walked on the sheet given by sheetIndex, and flagged numbers are added and counted.
 */
package com.tf.spreadsheet.doc.func.extended.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaUtil;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 적용셀범위는 복수 가능하고 서로 크기가 동일해야 함.<br>
 * 
 */
public class AVERAGEIFS extends BaseFunction {

    private static final int[] refTypes = { 3, 1 };
    private static final int[] argTypes;

    static {
        argTypes = new int[] { 3, 7 };
    }

    public AVERAGEIFS() {
        super();
        resultType = 1;
        argIndex = 108;
        flags = 37;
    }

    @Override
    public final Object evaluate(Spreadsheet wb, Object[] args, int sheetIndex, int r0, int c0, int r1, int c1, byte compatibility, boolean ignoreHiddens) {
        try {
            Object argAvg = args[0];
            if (!(argAvg instanceof CellRange) ) {
                return new FormulaError((byte) 2);
            } else if (argAvg instanceof ErrorValue) {
                return new FormulaError((byte) 3);
            }
            CellRange avgRange = (CellRange) argAvg;
            // The workbook's 1904-date flag goes to the criteria code as isKorean.
            boolean isKorean = wb.getThemeSet().isDate1904();
            boolean[] validFlag = null;
            for (int i = 1; i < args.length; i+=2) {
                Object arg = args[i];
                if (!(arg instanceof CellRange) || arg instanceof ErrorValue)
                    return new FormulaError((arg instanceof ErrorValue) ? (byte) 3 : (byte) 2);

                CellRange rangeCriteria = (CellRange)arg;
                // A criteria range of another shape, e.g. 4 rows against 5, stops evaluation with
                // error code 2 before any filtering result is used.
                if (!CriteriaUtil.sameSize(avgRange, rangeCriteria)) {
                    return new FormulaError((byte) 2);
                }
                arg = args[i + 1];
                // Numbers are passed on as numbers; any other criterion is converted to text
                // first.
                Object criteria = (arg instanceof Number) ? (Number)arg : NumberConversions.toText(arg);
                if (validFlag == null) {
                    int s =  rangeCriteria.getRowCount() * rangeCriteria.getColCount();
                    validFlag = new boolean[s];
                    for (int i2 = 0; i2 < s; i2++) {
                        validFlag[i2] = true;
                    }
                }
                CriteriaUtil.filterByCriteria(isKorean, wb, sheetIndex, rangeCriteria, criteria, validFlag);
            }
            int cnt = 0;
            int idx = 0;
            double sum = 0;
            Sheet sheet = wb.getSheetAt(sheetIndex);
            RunIterator iter = sheet.createRunIterator((byte) 127,
                    avgRange.firstRow, avgRange.firstCol,
                    avgRange.lastRow, avgRange.lastCol);
            // idx advances for every visited cell, numeric or not, while cnt counts only the cells
            // that were added.
            while (iter.advance()) {
                Cell curCell = iter.styleCursor.current();
                if (validFlag[idx] && curCell.isNumeric()) {
                    double value = curCell.getNumber();
                    sum += value;
                    cnt++;
                }
                idx++;
            }
            // E.g. flagged numbers 2, 4 and 9 give 15 / 3 = 5; with no flagged number the result
            // is error code 1 instead of a division by zero.
            if (cnt > 0) {
                return new Double(sum / cnt);
            } else {
                return new FormulaError((byte) 1);
            }
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgTypes() {
        // Static arrays are returned as is, so a change by a caller would reach every AVERAGEIFS.
        return refTypes;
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
        return argTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getOffset() {
        return 1;
    }

}
