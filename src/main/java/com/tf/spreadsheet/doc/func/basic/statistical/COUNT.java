/*
 * Counts the numeric values among spreadsheet function arguments. evaluate calls countValues and,
 * only in array mode, wraps the count in an array. countValues counts Number array elements,
 * numbers, booleans, parseable strings and EmptyValue arguments itself, and sends cell regions and
 * ranges to FunctionDispatcher.evaluateFunction with one CountAccumulator, whose count is added at
 * the end. Error arguments add nothing, and any Throwable becomes an error result with code 2.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COUNT extends BaseFunction {
    private static final int[] argTypes = {6};
    private FunctionDispatcher evaluator = new FunctionDispatcher();
    
    public COUNT() {
        super();
        this.resultType = 1;
        this.argIndex = 5;
        this.flags = 1;
    }

    private int countValues(Spreadsheet book, int bookIndex, Object[] args) throws FunctionException {
        int count = 0;
        boolean altStyle = book.getThemeSet().isDate1904();
        // One accumulator collects the count for every range of the call and is read once after
        // the loop.
        CountAccumulator acc = new CountAccumulator((byte) 0);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];

            if (arg instanceof ArgumentValue) {
                // Unwrap the wrapped argument value
                ArgumentValue argVal = (ArgumentValue) arg;
                arg = argVal.getValue();
            }

            // Only Number elements count; strings, booleans and nested arrays do not, and error
            // elements are skipped without failing: {{1, "a"}, {true, 2}} counts 2.
            if (arg instanceof Object[][]) {
                int itemsVal = 0;
                Object[][] array = (Object[][])arg;
                for (int m = 0; m < array.length; ++m) {
                    for (int n = 0; n < array[m].length; ++n) {
                        Object b = array[m][n];
                        if (b instanceof Number ) {
                            ++itemsVal;
                        }
                    }
                }

                count += itemsVal;
            } else if (arg instanceof CellRegion) {
                AreaList region = (AreaList) arg;
                for (int j = 0; j < region.getCountVisible(); ++j) {
                    FunctionDispatcher.evaluateFunction(book, bookIndex, region.getArea(j), acc);
                }
            } else if (arg instanceof CellRange && !(arg instanceof ErrorValue)) {
                FunctionDispatcher.evaluateFunction(book, bookIndex, (CellRange) arg, acc);
            } else if (arg instanceof Number || arg instanceof Boolean) {
                ++count;
            } else if (arg instanceof String) {
                // A string counts only if parseNumber succeeds, so "3" adds one and "abc" adds
                // nothing; any exception from the parse is swallowed.
                try {
                    // Only strings that convert to a number are counted
                    NumberConversions.parseNumber(book, altStyle, (String)arg);
                    ++count;
                } catch (Exception e) {
                }
            } else if (arg instanceof EmptyValue) {
                // EmptyValue is counted as a number
                ++count;
            }
            // Error values are excluded. (No exception) and ignored.
        }

        count += acc.count;

        return count;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int bookIndex, int sheetIndex, int fR, int fC, int lR, byte resultMode, boolean doSwap) {
        Double result;
        Object[][] arr;
        try {
            // The count is boxed once and either returned directly or placed in an array.
            result = new Double(this.countValues(book, bookIndex, args));
            if (!FormulaUtils.isArrayMode(resultMode)) {
                return result;
            }
            arr = FormulaUtils.createArrayFor(result);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
        // The array built inside the try receives the count here, at its first cell.
        arr[0][0] = result;
        return arr;
    }

    @Override
    public final boolean isArray() {
        return true;
    }

    @Override
    public final boolean isRangeArg() {
        return false;
    }

	@Override
	public final int getArgCount() {
	    return 1;
	}

	@Override
	public final int[] getArgKinds() {
        return argTypes;
	}

}
