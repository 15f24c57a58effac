/*
 * Fits an exponential curve in three steps. It transforms the Y values with
 * StatisticalArrays.logTransform, runs the linear fit in LINEST.computeLinest, and converts the
 * first result row back with exp. Argument parsing and the shared numeric mapper follow the same
 * steps as LINEST.evaluate. After the back-conversion, each NaN cell is replaced by a FormulaError
 * with code 6, while any FunctionException yields a single FormulaError instead of an array.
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
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * 이 함수는 선형 회귀와 대응하는 기존 데이터의 지수 곡선을 계산하고 이 곡선을 설명하는 배열을 반환합니다.(=LOGEST)
 */
public class LOGEST extends BaseFunction {

    /**
     * Argument kinds returned by getArgKinds, with the same four entries as in LINEST.
     */
    private static final int[] argTypes = { 3, 3, 3, 3 };

    private static final int[] byRefArgs = { 2, 2, 1, 1 };

    @Override
    public final Object evaluate(final Spreadsheet book, Object[] args, int row,
            int column, int endrow, int endcol, int move, byte dir, boolean onLeft) {
        try {
            ArgumentValue knownYs = StatisticalArrays.coerceToArray(book, row,
                    args[0]);
            ArgumentValue knownXs = null;
            boolean hasIntercept = true;
            boolean showStatistics = false;

            if (args.length > 1) {
                Object temp = args[1];
                if (temp != null && !(temp instanceof EmptyValue)) {
                    knownXs = StatisticalArrays.coerceToArray(book, row, temp);
                }
                if (args.length > 2) {
                    temp = args[2];
                    // An empty third argument keeps the intercept. Otherwise its evaluated value
                    // is converted to boolean with false as the fallback.
                    if (temp instanceof EmptyValue) {
                        hasIntercept = true;
                    } else {
                        hasIntercept = NumberConversions.toBoolean(false,
                                FormulaUtils.applyFunction(100,
                                        book, row, (byte) 64, temp, 0, 0));
                    }
                }
                if (args.length > 3) {
                    temp = args[3];
                    if (!(temp instanceof EmptyValue)) {
                        showStatistics = NumberConversions.toBoolean(false,
                                FormulaUtils.applyFunction(100,
                                        book, row, (byte) 64, temp, 0, 0));
                    }
                }
            }
            // An error value aborts the calculation with its own code; other values are converted
            // with the workbook's 1904 date setting.
            knownYs.function = new NumericMapper() {
                @Override
                public double map(Object obj) throws FunctionException {
                    boolean conversionFlag = book.getThemeSet().isDate1904();
                    if (obj instanceof ErrorValue) {
                        throw new FunctionException(((ErrorValue) obj).getErrorCode());
                    } else {
                        return NumberConversions.toNumberChecked(book, conversionFlag, false,
                                false, obj);
                    }
                }
            };

            // Without X, a generated sequence as long as Y is used, so the two sizes match.
            if (knownXs == null) {
                knownXs = StatisticalArrays.createSequence(StatisticalArrays
                        .countElements(knownYs));
            }

            // both ranges share the same conversion
            knownXs.function = knownYs.function;

            // Y is replaced by its transformed values before the fit. All statistics rows
            // therefore refer to the transformed Y, and only row 0 is converted back below.
            knownYs = StatisticalArrays.logTransform(knownYs, 0);

            Object[][] linestResults = LINEST.computeLinest(knownYs,
                    knownXs, hasIntercept, showStatistics);

            // exp converts every cell of the first row. With one x series these are the base m and
            // the constant b of y = b·m^x; a fitted slope of 0.6931 gives m ≈ 2.
            for (int j = 0; j < linestResults[0].length; j++) {
                linestResults[0][j] = new Double(Math.exp(((Double) linestResults[0][j])
                        .doubleValue()));
            }
            // NaN cells become error code 6. These include coefficients that were NaN before exp
            // and statistics cells that regressionStats left as NaN.
            for (int i = 0; i < linestResults.length; i++) {
                for (int j = 0; j < linestResults[0].length; j++) {
                    if (Double.isNaN(((Number) linestResults[i][j]).doubleValue())) {
                        linestResults[i][j] = new FormulaError((byte) 6);
                    }
                }
            }

            return linestResults;
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        }
    }

    /**
     * Returns 2; evaluate reads the third and fourth arguments only when they are present.
     */
    @Override
    public final int getArgCount() {
        return 2;
    }

    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }

    public LOGEST() {
        this.resultType = 1;
        this.argIndex = 69;
        this.flags = 31;
    }

    @Override
    public final int[] getDims() {

        return byRefArgs;
    }
}
