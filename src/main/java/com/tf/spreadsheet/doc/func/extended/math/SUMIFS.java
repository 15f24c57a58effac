/*
 * Sums the numeric cells of the first range argument whose positions satisfy every following pair
 * of criteria range and criterion. Each pair is checked in turn: the criteria range must be a
 * CellRange of the same size as the sum range. CriteriaUtil.filterByCriteria then applies the
 * criterion to one boolean flag per position, in an array created for the first pair and shared by
 * all later pairs. The sum range is then walked cell by cell, and a number is added only where its
 * flag is still true.
 */
package com.tf.spreadsheet.doc.func.extended.math;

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
 * SUMIF의 범위 및 조건 추가 버젼.<p>
 * 수식 형태 : SUMIFS(합산셀범위, 조건셀범위, 조건, 조건셀범위, 조건...)<br>
 * 합산셀범위와 조건셀범위의 크기가 같아야 함.
 */
public class SUMIFS extends BaseFunction {

    private static final int[] refTypes = { 3, 1 };
    private static final int[] argTypes;

    static {
        argTypes = new int[] { 3, 7 };
    }

    public SUMIFS() {
        super();
        resultType = 1;
        argIndex = 108;
        flags = 37;
    }

    @Override
    public final Object evaluate(Spreadsheet wb, Object[] args, int sheetIndex, int r0, int c0, int r1, int c1, byte compatibility, boolean ignoreHiddens) {
        try {
            Object argSum = args[0];
            if (!(argSum instanceof CellRange)) {
                return new FormulaError((byte) 2);
            } else if (argSum instanceof ErrorValue) {
                return new FormulaError((byte) 3);
            }
            CellRange rangeToSum = (CellRange) argSum;
            // The workbook's 1904-date flag is handed to the criteria code as isKorean.
            boolean isKorean = wb.getThemeSet().isDate1904();
            boolean[] validFlag = null;
            // Arguments after the first come in pairs, so i visits the criteria ranges at 1, 3, 5
            // and i + 1 holds the matching criterion.
            for (int i = 1; i < args.length; i+=2) {
                Object arg = args[i];
                if (!(arg instanceof CellRange) || arg instanceof ErrorValue)
                    return new FormulaError((arg instanceof ErrorValue) ? (byte) 3 : (byte) 2);

                CellRange rangeToFilter = (CellRange)arg;
                if (!CriteriaUtil.sameSize(rangeToSum, rangeToFilter)) {
                    return new FormulaError((byte) 2);
                }
                arg = args[i + 1];
                // Numeric criteria stay numbers; anything else, such as ">5" or a cell value, is
                // turned into text before filtering.
                Object criteria = (arg instanceof Number) ? (Number)arg : NumberConversions.toText(arg);
                if (validFlag == null) {
                    // One flag per cell of the range, e.g. a 3-row by 2-column range gives 6
                    // flags, all starting true so that a position drops out only through
                    // filterByCriteria.
                    int s =  rangeToFilter.getRowCount() * rangeToFilter.getColCount();
                    validFlag = new boolean[s];
                    for (int i2 = 0; i2 < s; i2++) {
                        validFlag[i2] = true;
                    }
                }
                CriteriaUtil.filterByCriteria(isKorean, wb, sheetIndex, rangeToFilter, criteria, validFlag);
            }
            double sum = 0;
            int cnt = 0;
            Sheet sheet = wb.getSheetAt(sheetIndex);
            // The sum range is walked on the calling sheet given by sheetIndex, every position
            // included, so that the count stays on the cell's position in the range.
            RunIterator iter = sheet.createRunIterator((byte) 127, rangeToSum.firstRow, rangeToSum.firstCol, rangeToSum.lastRow, rangeToSum.lastCol);
            while (iter.advance()) {
                Cell curCell = iter.styleCursor.current();
                int pos = cnt++;
                // 숫자 셀만 합산한다.
                if (!curCell.isNumeric()) {
                    continue;
                }
                // cnt counts every cell seen so far. The flag used is therefore the one at the
                // cell's position in the range.
                if (validFlag[pos]) {
                    sum += curCell.getNumber();
                }
            }
            // When no cell is numeric or none passes, the sum stays 0 and 0 is returned, not an
            // error.
            return new Double(sum);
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
        // refTypes and argTypes are static arrays returned as is, so a change by a caller would
        // reach every SUMIFS instance.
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
