/*
 * Fits a least-squares linear model of the Y values against one or more X series and returns the
 * result as a cell array. evaluate converts the arguments to array values, gives both the same
 * numeric mapper, and passes them to computeLinest. computeLinest splits them into per-series
 * iterators with buildArgs and gets the coefficients from StatisticalArrays.buildRegressionMatrix.
 * It then returns either one coefficient row or the five-row statistics block built by
 * regressionStats. LOGEST calls computeLinest directly after transforming its Y values.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.NumericMapper;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.TextUtils;

/**
 * 최소 제곱법을 사용하여 기존 데이터의 선형 회귀를 기반으로 선(=LINEST)을 구합니다.
 */
public class LINEST extends BaseFunction {
    /**
     * Returned by getArgKinds; one entry for each of the four arguments evaluate reads: Y, X, the
     * constant flag and the statistics flag.
     */
    private static final int[] argTypes = { 3, 3, 3, 3 };
    
    /**
     * Returned by getDims; also one entry per argument, with the two range arguments given a
     * different value from the two flag arguments.
     */
    private static final int[] byRefArgs = { 2, 2, 1, 1 };

    @Override
    public final Object evaluate(final Spreadsheet book, Object[] args, int row,
            int column, int endrow, int endcol, int move, byte dir, boolean onLeft) {
        try {
            // Y is read unconditionally. X, the constant flag and the statistics flag keep their
            // defaults (generated X, intercept on, no statistics) when they are absent or empty.
            ArgumentValue knownYs = StatisticalArrays.coerceToArray(book, row,
                    args[0]);
            ArgumentValue knownXs = null;
            boolean hasIntercept = true;
            boolean showStatistics = false;
            if (1 < args.length) {
                Object arg1;

                // A null or empty second argument leaves knownXs null, so a default X is generated
                // further down.
                if ((arg1 = args[1]) != null && !(arg1 instanceof EmptyValue)) {
                    knownXs = StatisticalArrays.coerceToArray(book, row, arg1);
                }
                if (args.length > 2) {
                    arg1 = args[2];
                    if (!(arg1 instanceof EmptyValue)) {
                        // The flag is evaluated through FormulaUtils.applyFunction and converted
                        // to boolean with false as the fallback; an empty argument keeps the
                        // default true.
                        hasIntercept = NumberConversions.toBoolean(false,
                                FormulaUtils.applyFunction(100,
                                        book, row, (byte) 64, arg1, 0, 0));
                    }
                } 
                if (args.length > 3) {
                    arg1 = args[3];
                    if (!(arg1 instanceof EmptyValue)) {
                        // Same conversion as the constant flag, but here the default is false, so
                        // statistics are produced only when asked for.
                        showStatistics = NumberConversions.toBoolean(false,
                                FormulaUtils.applyFunction(100,
                                        book, row, (byte) 64, arg1, 0, 0));
                    }
                }
            }
            
            // An error value reaching this conversion is rethrown with its own error code, which
            // aborts the fit and is returned as a FormulaError by the catch below. Other values
            // are converted using the workbook's 1904 date setting, which is read on each call.
            knownYs.function = new NumericMapper() {
                @Override
                public double map(Object obj) throws FunctionException {
                    boolean conversionFlag = book.getThemeSet().isDate1904();
                    if (obj instanceof ErrorValue) {
                        throw new FunctionException(((ErrorValue) obj).getErrorCode());
                    } else {
                        return NumberConversions
                                .toNumberChecked(book, conversionFlag, false, false, obj);
                    }
                }
            };
            
            // Without X, a generated sequence with as many elements as Y is used, so X and Y have
            // equal size.
            if (knownXs == null) {
                knownXs = StatisticalArrays.createSequence(StatisticalArrays
                        .countElements(knownYs));
            }
            
            // both ranges share the same conversion
            knownXs.function = knownYs.function;

            return computeLinest(knownYs, knownXs, hasIntercept,
                    showStatistics);
        } catch (FunctionException e) {
            // Every FunctionException from parsing or fitting ends here and becomes a single
            // FormulaError instead of an array.
            return new FormulaError(e.m_error);
        }
    }
    

    /**
     * Returns a one-row coefficient array, or a five-row array when showStatistics is set, with
     * the constant in the last column. Error code 3 is thrown when buildRegressionMatrix returns
     * null, and code 0 when it returns an empty array.
     */
    public static Object[][] computeLinest(ArgumentValue knownYs,
            ArgumentValue knownXs, boolean hasIntercept,
            boolean showStatistics) throws FunctionException {
        // The Y series is always the last element of monikers; the elements before it are the X
        // series in slice order.
        ValueSourceIterator[] monikers = buildArgs(knownYs, knownXs);
        Object[][] returnMatrix = new Object[1][1];
        try {
            double[] knowns = StatisticalArrays.buildRegressionMatrix(monikers,
                    hasIntercept);
            if (knowns == null) {
                throw new FunctionException((byte) 3);
            }
            if (knowns.length == 0) {
                throw new FunctionException((byte) 0);
            }
            // variables is the number of X series plus one, which is the number of coefficient
            // columns including the constant.
            int variables = monikers.length;

            if (showStatistics) {
                // Five rows match the statistics layout filled by regressionStats; only row 0 is
                // set here, so rows 1 to 4 stay 0.0.
                double[][] matrix = new double[5][variables];
                matrix[0][0] = knowns[0];
                // Columns are filled from knowns in reverse, so the coefficient of the last X
                // series comes first. With two X series and knowns = {m1, m2, b}, the row becomes
                // {m2, m1, b}. regressionStats relies on this reversed order when it pairs
                // coefficients with series.
                for (int x = 0; x < variables - 1; x++) {
                    matrix[0][x] = knowns[variables - (x + 2)];
                }
                // The constant always takes the last column. Without an intercept, it is set to 0.
                if (hasIntercept) {
                    matrix[0][matrix[0].length - 1] = 
                            knowns[knowns.length - 1];
                } else {
                    matrix[0][matrix[0].length - 1] = 0.0;
                }

                returnMatrix = regressionStats(matrix, monikers, 
                        hasIntercept);
            } else {
                // Without statistics the result is the same reversed coefficient row, boxed into a
                // 1 by variables array.
                double[][] findMatrix = new double[1][variables];
                findMatrix[0][0] = knowns[0];         
                for (int x = 0; x < variables - 1; x++) {
                    findMatrix[0][x] = knowns[variables - (x + 2)];
                }
                if (hasIntercept) {
                    findMatrix[0][findMatrix[0].length - 1] = 
                            knowns[knowns.length - 1];
                } else {
                    findMatrix[0][findMatrix[0].length - 1] = 0.0;
                }
                returnMatrix = new Object[findMatrix.length][findMatrix[0].length];

                for (int rows = 0; rows < returnMatrix.length; rows++) {
                    for (int cols = 0; cols < returnMatrix[0].length; cols++) {
                        returnMatrix[rows][cols] =
                                new Double(findMatrix[rows][cols]);
                    }

                }
            }
        } catch (FunctionException e) {
            throw e;
        } catch (Exception e) {
            // Exceptions other than FunctionException are only printed. The caller then gets
            // whatever returnMatrix holds, initially a 1×1 array with a null cell, rather than an
            // error value.
            e.printStackTrace();
        }
        return returnMatrix;
    }

    /**
     * Builds the 5×k block: row 0 holds the coefficients and row 1 their standard errors, with the
     * constant's in the last column. Row 2 holds r² and the standard error of y, row 3 the F
     * statistic and the residual degrees of freedom, and row 4 the regression and residual sums of
     * squares. Cells left unset become NaN.
     */
    private static Object[][] regressionStats(double[][] betas,
            ValueSourceIterator[] monikers, boolean hasIntercept) 
            throws FunctionException {

        Object[][] returnMatrix = new Object[betas.length][betas[0].length];

        ValueSourceIterator y = monikers[monikers.length - 1];
        int count = y.getSize();
        double[] fitted = new double[count];

        // Each fitted value is every X series times its coefficient, read through the reversed
        // first row, plus the constant from the last column.
        for (int x = 0; x < count; x++) {
            double ret = 0.0;
            for (int x0 = 0; x0 < betas[0].length - 1; x0++) {
                ret += (monikers[x0].getDouble(x) *
                        (betas[0][betas[0].length - (2 + x0)]));
            }
            fitted[x] = ret + (betas[0][betas[0].length - 1]);
        }

        // ybar is the mean of Y. ssTot sums the squared deviations from ybar and ssRes the squared
        // deviations from the fitted values, so ssReg = ssTot - ssRes is the explained part.
        double ybar = StatisticalArrays.sumReference(y) / count;

        ArgumentCursor yCrs = y.createCursor();

        int yIndex = 0;
        double ssRes = 0.0;
        double ssTot = 0.0;
        while (yIndex < count) {
            double yi = y.getDouble(yIndex);
            ssRes += (Math.pow(yi - fitted[yIndex], 2));
            ssTot += (Math.pow(yi - ybar, 2));
            yIndex++;
        }
        double ssReg = ssTot - ssRes;

        double dfResidual = 0.0;
        if (hasIntercept) {
            // With an intercept, the degrees of freedom are n minus the number of coefficient
            // columns; without one, they are one higher because no constant is estimated. For
            // example, 10 points and one X series give 8 and 9.
            dfResidual=(count - betas[0].length);
        } else {
            dfResidual=(count - betas[0].length+1);
        }
        // ssDiv is the residual variance estimate, and ySig, its square root, is the standard
        // error of y.
        double ssDiv = ssRes / dfResidual;
        double ySig = Math.sqrt(ssDiv);
        int independentOccurs = monikers[0].getSize();
        // r² is the explained share of the total sum of squares. A Y with no variation makes ssTot
        // zero, so the division gives a non-finite value.
        double mRSq = ssReg / ssTot;
        int params = monikers.length;
        // F statistic: the regression sum of squares per X series, divided by the residual
        // variance; params - 1 is the number of X series.
        double fStat = (ssReg / (params - 1)) / ssDiv;

        //calculating the standard errors
        double[][] x = new double[independentOccurs][params];

        // Design matrix with a leading column of ones for the constant, followed by one column per
        // X series in slice order. col - 1 stops before the last moniker, so Y is excluded.
        for (int row = 0; row < x.length; row++) {
            for (int col = 0; col < x[0].length; col++) {
                if (col == 0) {
                    x[row][col] = 1.0;
                } else {
                    x[row][col] = monikers[col - 1].getDouble(row);
                }
            }
        }
        // mult = XᵀX, a params by params symmetric matrix.
        double[][] mult = new double[x[0].length][x[0].length];
        for (int row = 0; row < mult.length; row++) {
            for (int col = 0; col < mult[0].length; col++) {
                for (int m = 0; m < x.length; m++) {
                    mult[row][col] += x[m][row] * x[m][col];
                }
            }
        }
        
        // Inverts XᵀX one column at a time. For each row index, mult2 is XᵀX augmented with the
        // unit vector for that index, and the solution of that system becomes mult3[row]. For
        // params = 2, this solves two 2×3 systems.
        double[][] mult2 = new double[mult.length][mult.length + 1];
        double[][] mult3 = new double[mult.length][mult.length];
        for (int row = 0; row < mult2.length; row++) {
            for (int a = 0; a < mult2.length; a++) {
                for (int col = 0; col < mult2[0].length; col++) {
                    if (col >= mult2.length) {
                        if (row == a) {
                            mult2[a][col] = 1.0;
                        } else {
                            mult2[a][col] = 0.0;
                        }
                    } else {
                        mult2[a][col] = mult[a][col];
                    }
                }
            }
            mult3[row] = StatisticalArrays.solveLinearSystem(mult2);
        }
        // mult4 is mult3 transposed, so mult4[col][col] walks the diagonal of the inverse.
        double[][] mult4 = new double[mult3[0].length][mult3.length];
        for (int row = 0; row < mult4.length; row++) {
            for (int col = 0; col < mult4[0].length; col++) {
                mult4[row][col] = mult3[col][row];
            }
        }

        // Each standard error is sqrt(inverse diagonal × ssDiv). Design column 0 is the constant,
        // so its error lands in the last column; design column k lands at last - k, which matches
        // the reversed coefficient order.
        for (int col = 0; col < betas[0].length; col++) {
            returnMatrix[1][returnMatrix[0].length - 1 - col] =
                    new Double(
                            TextUtils.cleanDoubleNoise(Math.sqrt(mult4[col][col]*ssDiv)));
        }
        for (int col = 0; col < betas[0].length; col++) {
            returnMatrix[0][col] = new Double(betas[0][col]);
        }

        // Rows 2 to 4 use only columns 0 and 1. With one X series the block is therefore full;
        // with more, the extra cells stay null until the loop below.
        returnMatrix[4][1] = new Double(ssRes);
        returnMatrix[4][0] = new Double(ssReg);
        returnMatrix[3][1] = new Double(dfResidual);
        returnMatrix[3][0] = new Double(fStat);
        returnMatrix[2][1] = new Double(ySig);
        returnMatrix[2][0] = new Double(mRSq);

        // Null cells become NaN. The finite checks read betas, whose rows 1 to 4 are all 0.0 from
        // computeLinest, so only a non-finite coefficient in row 0 gets replaced through them.
        for (int row = 0; row < returnMatrix.length; row++) {
            for (int col = 0; col < returnMatrix[0].length; col++) {
                if (returnMatrix[row][col] == null) {
                    returnMatrix[row][col] = new Double(Double.NaN);
                } else if (new Double(betas[row][col]).isInfinite()) {
                    returnMatrix[row][col] = new Double(Double.NaN);
                } else if (new Double(betas[row][col]).isNaN()) {
                    returnMatrix[row][col] = new Double(Double.NaN);
                }
            }
        }
        return returnMatrix;
    }

    /**
     * Swaps rows and columns, sizing the result from the first row, so a 2×3 input gives a 3×2
     * result. A null array or a null first row throws error code 2.
     */
    public static Double[][] transpose(Double[][] targetArray) 
            throws FunctionException{
        if (targetArray != null && targetArray[0] != null) {
            Double[][] transposeMat = new Double[targetArray[0].length][targetArray.length];
            for (int i = 0; i < targetArray.length; i++) {
                for (int j = 0; j < targetArray[i].length; j++) {
                    transposeMat[j][i] = targetArray[i][j];
                }
            }

            return transposeMat;
        } else {
            throw new FunctionException((byte) 2);
        }
    }

    /**
     * Boxes each value row by row and keeps ragged row lengths; any exception, such as one from a
     * null row, is reported as error code 3.
     */
    private static Double[][] toBoxedMatrix(double[][] matrix) 
            throws FunctionException{
        Double[][] destArray = null;
        try {
            destArray = new Double[matrix.length][];
            
            for (int i = 0; i < matrix.length; i++) {
                destArray[i] = new Double[matrix[i].length];
                
                for (int j = 0; j < matrix[i].length; j++) {
                    destArray[i][j] = new Double(matrix[i][j]);
                }            
            }    
        } catch (Exception e) {
            throw new FunctionException((byte) 3);
        }
             
        return destArray;
    }
    
    /**
     * Returns a new array in which double[][] arguments are boxed, Object[][] arguments are cast
     * cell by cell to Double, and all other arguments are copied by reference.
     */
    public static Object[] convertArgs(Object[] args) throws FunctionException {
        Object[] targs = new Object[args.length];
        
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof double[][]) {
                targs[i] = toBoxedMatrix((double[][]) args[i]);
            } else if (args[i] instanceof Object[][]) {
                targs[i] = unboxMatrix((Object[][]) args[i]);
            } else {
                targs[i] = args[i];
            }
        }
        
        return targs;
    }
    
    /**
     * A cell of any type other than Double throws ClassCastException, which becomes error code 3;
     * null cells pass the cast and stay null.
     */
    private static Double[][] unboxMatrix(Object[][] matrix) 
            throws FunctionException{
        Double[][] destArray = null;
        try {
            destArray = new Double[matrix.length][];
        
            for (int i = 0; i < matrix.length; i++) {
                destArray[i] = new Double[matrix[i].length];
                
                for (int j = 0; j < matrix[i].length; j++) {
                    destArray[i][j] = (Double) matrix[i][j];
                }            
            }    
        } catch (Exception e) {
            throw new FunctionException((byte) 3);
        }
             
        return destArray;
    }    


    /**
     * Copies cells in row-major order into an n×1 column, using the first row's length for every
     * row. A 2×3 input gives 6 rows in the order [0][0], [0][1], [0][2], [1][0], and so on.
     */
    public static Double[][] flattenToColumn(Double[][] sourceArray) {
        Double[][] destArray = new Double[sourceArray.length *
               sourceArray[0].length][1];

        int row = 0;
        for (int i = 0; i < sourceArray.length; i++) {
            for (int j = 0; j < sourceArray[0].length; j++, row++) {
                destArray[row][0] = sourceArray[i][j];
            }
        }

        return destArray;
    }
    
    /**
     * Returns an n×1 column holding 1.0 through n; a size of 0 gives an empty array.
     */
    public static Double[][] sequenceColumn(int size) {
        Double[][] array = new Double[size][1];
        
        for (int i = 1; i <= size; i++) {
            array[i - 1][0] = new Double(i);
        }
        
        return array;
    }
    
    /**
     * Splits Y (arg1) and X (arg2) into series iterators, with Y always last. A one-cell Y takes
     * one series per column of a one-row X or per row of a one-column X. A one-row Y takes one
     * series per X row, and a one-column Y one per X column. A two-dimensional Y is paired with
     * the whole of X as a single series. Mismatched shapes throw error code 3.
     */
    public static ValueSourceIterator[] buildArgs(ArgumentValue arg1, ArgumentValue arg2)
            throws FunctionException {
        ValueSourceIterator[] monikers = null;
        if (arg1.getHeight() == 1 && arg1.getWidth() == 1) {
            if (arg2.getHeight() == 1) {
                monikers = new ValueSourceIterator[arg2.getWidth() + 1];
                for (int i = arg2.getWidth() - 1; i >= 0; i--) {
                    monikers[i] = arg2.getSlice(i, false);
                }
            } else if (arg2.getWidth() == 1) {
                monikers = new ValueSourceIterator[arg2.getHeight() + 1];
                for (int i = arg2.getHeight() - 1; i >= 0; i--) {
                    monikers[i] = arg2.getSlice(i, true);
                }
            } else {
                throw new FunctionException((byte) 3);
            }
            monikers[monikers.length - 1] = arg1.getSlice(true);
            
        } else if (arg1.getHeight() == 1) {
            // Each X row becomes one series here, so X must be as wide as Y.
            if (arg1.getWidth() > 1
                    && arg1.getWidth() != arg2.getWidth()) {
                throw new FunctionException((byte) 3);
            }
            monikers = new ValueSourceIterator[arg2.getHeight() + 1];
            for (int i = 0; i < arg2.getHeight(); i++) {
                monikers[i] = arg2.getSlice(i, true);
            }
            monikers[monikers.length - 1] = arg1.getSlice(true);
            
        } else if (arg1.getWidth() == 1) {
            // Each X column becomes one series here, so X must be as tall as Y.
            if (arg1.getHeight() > 1
                    && arg1.getHeight() != arg2.getHeight()) {
                throw new FunctionException((byte) 3);
            }
            monikers = new ValueSourceIterator[arg2.getWidth() + 1];
            for (int i = 0; i < arg2.getWidth(); i++) {
                monikers[i] = arg2.getSlice(i, false);
            }
            monikers[monikers.length - 1] = arg1.getSlice(false);
            
        } else {
            // For a two-dimensional Y, X must have exactly the same height and width.
            if (arg1.getHeight() != arg2.getHeight()
                    || arg1.getWidth() != arg2.getWidth()) {
                throw new FunctionException((byte) 3);
            }
            monikers = new ValueSourceIterator[2];
            monikers[0] = arg2.getSlice(true);
            monikers[1] = arg1.getSlice(true);
        }
        return monikers;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    /**
     * Returns 2, while evaluate reads up to four arguments and handles those after index 1 only
     * when present.
     */
    @Override
    public final int getArgCount() {
        return 2;
    }
    
    /**
     * Sets the inherited resultType, argIndex and flags fields; LOGEST sets the same three values.
     */
    public LINEST() {
        this.resultType = 1;
        this.argIndex = 69;
        this.flags = 31;
    }
    
    @Override
    public final int[] getDims() {
        return byRefArgs;
    }
}
