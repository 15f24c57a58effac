/*
 * Static helpers shared by the statistical spreadsheet functions. They sum argument iterators,
 * classify and reshape 2-D argument arrays, convert cell references to arrays and solve
 * least-squares regressions. buildRegressionMatrix ties most of them together: sumReference and
 * productOfValues fill the normal-equation matrix, and solveLinearSystem reduces it to
 * coefficients. Values are read through ArgumentCursor, and a SkipException from a cursor becomes
 * FunctionException code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.NumericArrays;

public final class StatisticalArrays {
    /**
     * Adds every value the cursor yields as a double; any value the cursor reports as skippable
     * aborts the sum with error code 2 instead of being ignored.
     */
    public static double sumReference(ArgIterator arg) throws FunctionException {
        ArgumentCursor value = arg.createCursor();
        double value2 = 0.0;
        try {
            while (value.hasNext()) {
                value2 += value.nextDouble();
            }
        } catch (SkipException excpt) {
            throw new FunctionException((byte) 2);
        }
        return value2;
    }

    /**
     * The three branches all yield width × height, for example 5 for a 1×5 row and 6 for a 2×3
     * block.
     */
    public static int countElements(ArgumentValue arg) {
        int n;
        if (arg.getHeight() == 1) {
            n = arg.getWidth();
        } else if (arg.getWidth() == 1) {
            n = arg.getHeight();
        } else {
            int h = arg.getHeight();
            n = arg.getWidth() * h;
        }
        return n;
    }

    public static double sumArray(double[] arr) {
        double value = 0.0;
        for (int i = 0; i < arr.length; i++) {
            value += arr[i];
        }
        return value;
    }

    static final int VERTICAL = 0;

    static final int HORIZONTAL = 1;

    static final int SINGLE = 2;

    static final int MULTIPLE = 3;

    /**
     * Reads arr[0], so an array with no rows throws. Square arrays also count as SINGLE: a 3×3
     * array returns SINGLE and a 3×2 array returns MULTIPLE.
     */
    public static int classifyShape(Object[][] arr) {
        int x = arr[0].length;
        int y = arr.length;
        if (x == 1) {
            if (y == 1) {
                return SINGLE;
            }
            return VERTICAL;
        }
        if (y == 1) {
            return HORIZONTAL;
        }
        if (x == y) {
            return SINGLE;
        }
        return MULTIPLE;
    }

    /**
     * Same classification as classifyShape, taken from the ArgumentValue's width and height
     * instead of a raw array.
     */
    public static int classifyArrayShape(ArgumentValue arg) {
        int x = arg.getWidth();
        int y = arg.getHeight();
        if (x == 1) {
            if (y == 1) {
                return SINGLE;
            }
            return VERTICAL;
        }
        if (y == 1) {
            return HORIZONTAL;
        }
        if (x == y) {
            return SINGLE;
        }
        return MULTIPLE;
    }

    /**
     * Builds a single row 1..length, for example {1, 2, 3} for length 3.
     */
    public static ArgumentValue createSequence(int length) {
        Double[] arr = new Double[length];
        for (int i = 0; i < length; i++) {
            arr[i] = Double.valueOf(i + 1);
        }
        return new ArgumentValue(new Object[][] {arr});
    }

    /**
     * Accepts an ArgumentValue, a raw 2-D array or a CellRange, and any other type fails with code
     * 2. A CellRange that is also an ErrorValue fails with code 3 before it is evaluated, and a
     * range whose evaluated value is not an array fails with code 2.
     */
    public static ArgumentValue coerceToArray(Spreadsheet p_spreadsheet, int p_row, Object arg)
            throws FunctionException {
        if (arg instanceof ArgumentValue) {
            return (ArgumentValue) arg;
        } else if (arg instanceof Object[][]) {
            return new ArgumentValue((Object[][]) arg);
        } else if (arg instanceof CellRange) {
            if (arg instanceof ErrorValue)
                throw new FunctionException((byte) 3);

            Object val = FormulaUtils.evaluateReference(p_spreadsheet, p_row, (CellRange) arg);
            if (val instanceof ArgumentValue) {
                return (ArgumentValue) val;
            } else if (val instanceof Object[][]) {
                return new ArgumentValue((Object[][]) val);
            } else {
                throw new FunctionException((byte) 2);
            }
        } else {
            throw new FunctionException((byte) 2);
        }
    }

    public static ArgumentValue logTransform(ArgumentValue arg, int p_rowIndex)
            throws FunctionException {
        int height = arg.getHeight();
        int width = arg.getWidth();
        Object[][] result = new Object[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Math.log returns NaN for negative inputs and -Infinity for zero, and these are
                // stored as they are without raising an error.
                result[i][j] = new Double(Math.log(arg.evaluate(i, j)));
            }
        }

        // The new array takes the source's function, resultConverter and operand so that later
        // conversion treats it like the original.
        ArgumentValue retVal = new ArgumentValue(result);
        retVal.function = arg.function;
        retVal.resultConverter = arg.resultConverter;
        retVal.operand = arg.operand;
        return retVal;
    }

    static private double[] productOfValues(ArgIterator arg1, ArgIterator arg2)
            throws FunctionException {
        // The output length comes from arg1's size, and cur1 alone drives the loop; cur2's hasNext
        // result is ignored.
        int len = arg1.getSize();
        double[] value = new double[len];
        ArgumentCursor cur1 = arg1.createCursor();
        ArgumentCursor cur2 = arg2.createCursor();
        try {
            int i = 0;
            while (cur1.hasNext()) {
                cur2.hasNext();
                value[i] = cur1.nextDouble() * cur2.nextDouble();
                i++;
            }
        } catch (SkipException excpt) {
            throw new FunctionException((byte) 2);
        }
        return value;
    }

    public static double[] multiplyElementwise(double[] arr1, double[] arr2) {
        // The output length follows arr1, so arr2 must be at least as long.
        double[] result = new double[arr1.length];
        for (int i = 0; i < arr1.length; i++) {
            result[i] = arr1[i] * arr2[i];
        }
        return result;
    }

    // Fills the augmented matrix of sums and sums of products and solves it.
    public static double[] buildRegressionMatrix(ArgIterator[] data, boolean b) throws FunctionException {
        // When b is true, each data entry is an unknown's column, the last being the dependent
        // series, plus a constant term. When b is false, the constant is dropped, so the unknown
        // count is one fewer.
        int xwidth = data.length;
        if (!b) {
            xwidth--;
        }
        double[][] result = new double[xwidth][xwidth + 1];
        int i = 0;
        if (b) {
            int k = 0;
            for (; i < result[0].length; i++) {
                // Column length − 2 is the constant term's slot. With data {x, y}, row 0 becomes
                // [Σx, n, Σy], which is the equation m·Σx + c·n = Σy.
                if (i == result[0].length - 2) {
                    result[0][i] = data[0].getSize();
                } else {
                    result[0][i] = sumReference(data[k]);
                    k++;
                }
            }
            i = 1;
        }

        for (; i < result.length; i++) {
            int k = 0;
            for (int j = 0; j < result[0].length; j++) {
                if (j == result[0].length - 2 && b) {
                    // The constant column of row i reuses row 0's sum for that variable. With data
                    // {x, y}, row 1 becomes [Σx², Σx, Σxy], so the solution is {slope, intercept}.
                    result[i][j] = result[0][i - 1];
                } else {
                    if (b) {
                        result[i][j] = sumArray(productOfValues(data[i - 1], data[k]));
                    } else {
                        // Without the constant, data {x, y} yields the 1×2 matrix [Σx², Σxy], so
                        // the slope is Σxy / Σx².
                        result[i][j] = sumArray(productOfValues(data[i], data[k]));
                    }
                    k++;
                }
            }
        }
        return solveLinearSystem(result);
    }

    // Gaussian elimination on an augmented matrix, then back substitution.
    public static double[] solveLinearSystem(double[][] arr) {
        // Works on arr in place and does no row swapping, so a zero pivot arr[i][i] gives Infinity
        // or NaN through double division rather than an exception.
        int dim = arr.length;
        for (int i = 0; i < dim - 1; i++) {
            for (int j = i + 1; j < dim; j++) {
                double val2 = arr[j][i];
                double val3 = arr[i][i];
                for (int k = i; k < dim + 1; k++) {
                    arr[j][k] = arr[j][k] - (arr[i][k] * val2 / val3);
                }
            }
        }
        double[] result = new double[dim];
        // Example: [[2, 1, 5], [1, 3, 10]] is reduced to [[2, 1, 5], [0, 2.5, 7.5]], which gives
        // x1 = 3 and then x0 = (5 − 3) / 2 = 1.
        for (int i = dim - 1; i >= 0; i--) {
            double tempsum = 0.0;
            for (int j = dim - 1; j > i; j--) {
                tempsum += result[j] * arr[i][j];
            }
            result[i] = (arr[i][dim] - tempsum) / arr[i][i];
        }
        return result;
    }

    /**
     * Copies column colNo from the first length rows, so length must not exceed the row count.
     */
    public static Object[] extractColumn(Object[][] arr, int colNo, int length) {
        Object[] arr2 = new Object[length];
        for (int j = 0; j < length; j++) {
            arr2[j] = arr[j][colNo];
        }
        return arr2;
    }

    public static double[][] toDoubleMatrix(Object[][] arr) {
        int height = arr.length;
        int len = arr[0].length;
        double[][] result = new double[height][len];
        for (int i = 0; i < arr.length; i++) {
            result[i] = NumericArrays.toStrictDoubleArray(arr[i]);
            // A row that fails strict conversion, or converts to fewer entries, makes the whole
            // result null.
            if (result[i] == null || result[i].length != arr[i].length) {
                return null;
            }
        }
        return result;
    }

    /**
     * Turns {a, b} into {{a}, {b}}.
     */
    public static Object[][] toColumnMatrix(Object[] arr) {
        Object[][] arr2 = new Object[arr.length][1];
        for (int i = 0; i < arr.length; i++) {
            arr2[i][0] = arr[i];
        }
        return arr2;
    }
}
