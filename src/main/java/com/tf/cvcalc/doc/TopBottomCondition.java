/*
 * Picks a threshold from the numeric cells of a source range and matches cells on the chosen side
 * of it. Each constructor stores top, percent, count and rangeIndex, then calls collectValues.
 * collectValues gathers the numbers into values and sets result to the n-th largest value for top
 * or the n-th smallest otherwise. matches then accepts numeric cells at or above result for top,
 * at or below it for bottom. The quicksorts reorder a copied array, so values keeps its order.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.ArrayList;
import java.util.List;

/**
 * TopBottomCondition.
 */
public final class TopBottomCondition extends Condition {
    private Sheet sheet;

    private double result = 0.0;

    private List<Double> values = new ArrayList<Double>();;

    /**
     * Set only in percent mode, true when the computed rank n is above 0.
     */
    private boolean valid;

    boolean top;

    boolean percent;

    int count;

    int rangeIndex;

    /**
     * Returns the n-th largest value of the array.
     */
    private double nthLargest(double[] array, int n) throws FunctionException {
        // Requires 1 <= n <= array.length; the array is sorted in place and its n-th entry,
        // counting from 1, returned.
        if (n <= 0 || array.length == 0 || array.length < n) {
            throw new FunctionException((byte) 5);
        }

        double[] arr = sortDescending(array, 0, array.length - 1);
        return arr[(n - 1)];
    }

    /**
     * Returns the n-th smallest value of the array.
     */
    private double nthSmallest(double[] array, int n) throws FunctionException {
        if (n <= 0 || array.length == 0 || array.length < n) {
            throw new FunctionException((byte) 5);
        }

        double[] ret = sortAscending(array, 0, array.length - 1);
        return ret[(n - 1)];
    }

    public TopBottomCondition(Sheet sheet, CriteriaOptions spec, int rangeIndex) {
        this.sheet = sheet;
        this.top = spec.top;
        this.percent = spec.percent;
        this.count = spec.rank;
        this.rangeIndex = rangeIndex;
        collectValues();
    }

    public TopBottomCondition(Sheet sheet, boolean top, boolean percent, int count, int rangeIndex) {
        super();

        this.sheet = sheet;
        this.top = top;
        this.percent = percent;
        this.count = count;
        this.rangeIndex = rangeIndex;
        collectValues();
    }

    private void collectValues() {
        int countNon = 0;
        AreaList areaList = sheet.noteList.getRef(rangeIndex);
        int countVisible = areaList.getCountVisible();
        for (int i = 0; i < countVisible; i++) {
            CellRange range = areaList.getArea(i);
            for (int r = range.firstRow; r <= range.lastRow; r++) {
                for (int c = range.firstCol; c <= range.lastCol; c++) {
                    Cell cell = sheet.getCell(r, c);
                    if (cell.isNumeric()) {
                        double ws = cell.getNumber();
                        this.values.add(Double.valueOf(ws));
                        countNon++;
                    }
                }
            }

            // The threshold is recomputed after each area from every value gathered so far, so the
            // last pass covers all areas.
            double[] v = new double[values.size()];
            for (int j = 0; j < v.length; j++) {
                v[j] = values.get(j).doubleValue();
            }
            try {
                if (percent) {
                    // Percent mode truncates the share: 10 values at 25 give n = 2, the second
                    // largest for top; 3 values at 20 give 0.6, truncated to 0.
                    int n = (int) ((countNon * (double) count / 100));

                    valid = (n > 0);
                    if (top) {
                        if (valid) {
                            result = nthLargest(v, n);
                        } else if (v.length > 0) {
                            double[] arr = sortDescending(v, 0, v.length - 1);
                            result = arr[0];
                        }
                    } else {
                        if (valid) {
                            result = nthSmallest(v, n);
                        } else if (v.length > 0) {
                            double[] arr = sortAscending(v, 0, v.length - 1);
                            result = arr[0];
                        }
                    }
                } else {
                    // Plain mode caps the rank at the number of values: the top 10 of 4 values
                    // yields the 4th largest, so all four qualify.
                    int n = Math.min(count, countNon);
                    if (top) {
                        result = nthLargest(v, n);
                    } else {
                        result = nthSmallest(v, n);
                    }
                }
            } catch (FunctionException e) {
                // A rank of 0 or less, or no values, makes nthLargest or nthSmallest throw; result
                // then keeps its earlier value, initially 0.0.
                e.printStackTrace();
            }
        }
    }

    /**
     * Quicksort into descending order over a[p..r] inclusive: the middle element is swapped to p
     * as pivot, larger values move in front of it, the pivot goes to q, and equal copies gather
     * right after so recursion skips q..e.
     */
    private double[] sortDescending(double[] a, int p, int r) {
        int q;
        if (p < r) {
            q = (p + r) >>> 1;
            double x = a[q];
            double temp = a[q];
            a[q] = a[p];
            a[p] = temp;

            q = p;
            for (int u = p + 1; u <= r; u++) {
                if (a[u] > x) {
                    q++;
                    temp = a[q];
                    a[q] = a[u];
                    a[u] = temp;
                }
            }
            temp = a[p];
            a[p] = a[q];
            a[q] = temp;

            // gather values equal to the pivot right after it so they are not sorted again
            int e = q;
            for (int u = q + 1; u <= r; u++) {
                if (a[u] == x) {
                    e++;
                    temp = a[e];
                    a[e] = a[u];
                    a[u] = temp;
                }
            }
            sortDescending(a, p, q - 1);
            sortDescending(a, e + 1, r);
        }
        return a;
    }

    /**
     * Same scheme as sortDescending with the comparison reversed, giving ascending order.
     */
    private double[] sortAscending(double[] a, int p, int r) {
        int q;
        if (p < r) {
            q = (p + r) >>> 1;
            double x = a[q];
            double temp = a[q];
            a[q] = a[p];
            a[p] = temp;

            q = p;
            for (int u = p + 1; u <= r; u++) {
                if (a[u] < x) {
                    q++;
                    temp = a[q];
                    a[q] = a[u];
                    a[u] = temp;
                }
            }
            temp = a[p];
            a[p] = a[q];
            a[q] = temp;

            // gather values equal to the pivot right after it so they are not sorted again
            int e = q;
            for (int u = q + 1; u <= r; u++) {
                if (a[u] == x) {
                    e++;
                    temp = a[e];
                    a[e] = a[u];
                    a[u] = temp;
                }
            }
            sortAscending(a, p, q - 1);
            sortAscending(a, e + 1, r);
        }
        return a;
    }

    @Override
    public boolean matches(Spreadsheet ss, int sheet, int row, int col) {
        Cell cell = this.sheet.getCell(row, col);
        if (cell.isNumeric()) {
            double target = cell.getNumber();
            if (top) {
                // Ties with the threshold match: with values 1 to 10 and top 2, result is 9 and
                // both 9 and 10 match.
                if (result <= target) {
                    return true;
                }
            } else {
                if (result >= target) {
                    return true;
                }
            }
        }
        return false;
    }
}
