/*
 * Averages the numeric cells of a source range once, at construction, then tests cells against
 * that average. The constructor stores its arguments and calls computeAverage, which fills values
 * and sets result; matches only reads them afterwards. When option.value is 1, 2 or 3, matches
 * compares a cell's distance from the average with that many population standard deviations of the
 * same values. Otherwise it compares the cell with the average directly. Non-numeric cells never
 * match.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.tf.spreadsheet.dex.FunctionFacadeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Condition comparing a cell with the average of the numeric cells of a range.
 */
public final class AverageCondition extends Condition {
    private Sheet sheet;

    private Cell currentCell;

    /**
     * Kept after averaging because matches recomputes their standard deviation on every call.
     */
    private List<Double> values = new ArrayList<Double>();

    /**
     * Rounded average; stays 0.0 when the range has no numbers or the mean is not finite, since
     * computeAverage swallows those errors.
     */
    private double result;

    /**
     * Value 1, 2 or 3 selects the standard-deviation test and is its multiplier; any other value
     * selects the plain comparison.
     */
    private IntHolder option;

    private int operator;

    private int rangeIndex;

    private static double[] toArray(List<Double> doubleList) {
        int size = doubleList.size();
        double[] result = new double[size];
        for (int i = 0; i < size; i++) {
            result[i] = doubleList.get(i).doubleValue();
        }
        return result;
    }

    /**
     * Collects the numeric cells of the source range and stores their rounded average.
     */
    private void computeAverage() {
        // Text, blank and other non-numeric cells are left out of both the average and the
        // standard deviation.
        AreaList areaList = sheet.noteList.getRef(rangeIndex);
        int countVisible = areaList.getCountVisible();
        for (int i = 0; i < countVisible; i++) {
            CellRange range = areaList.getArea(i);
            for (int r = range.firstRow; r <= range.lastRow; r++) {
                for (int c = range.firstCol; c <= range.lastCol; c++) {
                    this.currentCell = sheet.getCell(r, c);
                    if (this.currentCell.isNumeric()) {
                        double ws = currentCell.getNumber();
                        this.values.add(Double.valueOf(ws));
                    }
                }
            }
        }
        try {
            double[] arr = toArray(values);
            double sum = 0;
            for (double d : arr) {
                sum += d;
            }
            if (arr.length == 0) {
                throw new FunctionException((byte) 1);
            }
            sum = sum / arr.length;
            // Whole numbers without an exponent are left as they are; other means are rounded
            // through TextUtils.roundToDigits.
            String numText = String.valueOf(sum).toLowerCase();
            int sepIndex = numText.indexOf('.');
            int eIndex = numText.indexOf('e');

            boolean isZerosBefore = Math.abs(sum) < 1 ? true : false;
            boolean isInteger = sum % 1 == 0.0D ? true : false;
            int maxlength = 15;

            if (sum < 0) {
                // The extra digit offsets the minus sign that sepIndex counts: for -12.5 the limit
                // is 16 - 3 = 13, as 15 - 2 is for 12.5; below magnitude 1 no integer digits are
                // subtracted.
                maxlength = 16;
            }

            if (sepIndex >= 0 && eIndex == -1 && isInteger == false) {
                if (isZerosBefore == false) {
                    maxlength -= sepIndex;
                }
                sum = TextUtils.roundToDigits(sum, maxlength);
            } else if (sepIndex >= 0 && eIndex >= 0) {
                if (isZerosBefore == false) {
                    maxlength -= sepIndex;
                }
                String sSR1 = numText.substring(0, eIndex);
                double dSR1 = Double.parseDouble(sSR1);
                dSR1 = TextUtils.roundToDigits(dSR1, maxlength);
                sSR1 = Double.toString(dSR1);
                String sSR2 = numText.substring(eIndex);
                sSR1 += sSR2;
                sum = Double.parseDouble(sSR1);
            }

            // An overflowing sum gives an infinite mean, which is raised here and swallowed like
            // the empty case.
            if (Double.isInfinite(sum) || Double.isNaN(sum)) {
                throw new FunctionException((byte) 5);
            }

            this.result = sum;
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }

    public AverageCondition(Sheet sheet, int operator, IntHolder option, int rangeIndex) {
        this.sheet = sheet;
        this.option = option;
        this.rangeIndex = rangeIndex;
        this.operator = operator;
        // Runs last because it reads sheet and rangeIndex.
        computeAverage();
    }

    @Override
    public boolean matches(Spreadsheet ss, int sheet, int row, int col) {
        this.currentCell = this.sheet.getCell(row, col);
        if (this.currentCell.isNumeric()) {
            double target = this.currentCell.getNumber();
            if (this.option.value == 1 || this.option.value == 2 || this.option.value == 3) {
                double[] targetArr = toArray(this.values);
                double sd = 0;
                try {
                    // If STDEVP fails the error is printed and sd stays 0, so the tests reduce to
                    // being at or beyond the average.
                    sd = FunctionFacadeLoader.getFunctionFacade().STDEVP_stdevp(targetArr);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
                switch (this.operator) {
                case 25:
                    // With average 10, sd 2 and option 2, operator 25 matches cells of 14 or more
                    // and operator 26 matches cells of 6 or less.
                    if ((target - this.result) >= (sd * this.option.value)) {
                        return true;
                    }
                    break;

                case 26:
                    if ((target - this.result) <= (sd * -1.0 * this.option.value)) {
                        return true;
                    }
                    break;

                default:
                    break;
                }
            } else {
                // Plain mode: 29 matches at or above the average, 25 strictly above, 26 strictly
                // below, 30 at or below; other operators never match.
                switch (this.operator) {
                case 29:
                    if (this.result <= target) {
                        return true;
                    }
                    break;

                case 25:
                    if (this.result < target) {
                        return true;
                    }
                    break;

                case 26:
                    if (this.result > target) {
                        return true;
                    }
                    break;

                case 30:
                    if (this.result >= target) {
                        return true;
                    }
                    break;

                default:
                    break;
                }
            }
        }
        return false;
    }
}
