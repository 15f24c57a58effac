/*
 * Returns the largest number among MAX's arguments. Inline arrays, ranges and plain values are
 * handled each in their own way. Ranges and regions are passed through FunctionDispatcher into a
 * shared MaxAccumulator, whose max is merged with the directly scanned maximum at the end. The
 * sentinel -Double.MAX_VALUE marks "nothing found", which turns into 0. The static helpers apply
 * the same sentinel rule to an iterator or a double array.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * MAX ( number1, number2, ... )
 */
public class MAX extends BaseFunction {

    public MAX()
    {
        resultType = 1;
        argIndex = 102;
        flags = 1;
        accumulator = new FunctionDispatcher();
    }

    /**
     * @see BaseFunction#getArgCount()
     * @return The argument count.
     */
    @Override
    public final int getArgCount()
    {
        return 1;
    }

    /** Array argument kinds */
    private final static int[] argTypes =
        {
            6 };

    /**
     * Gets the kinds of arguments. @see BaseFunction
     * @return The data types by index.
     */
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }

    @Override
    public final boolean isArray()
    {
        return true;
    }

    @Override
    public final boolean isRangeArg()
    {
        return false;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int parseSheetIdx, int col, int row, int word, int paramAlign, byte colStore, boolean elapsedTime)
    {
        try {
            
            // Collects the maximum over all range and region arguments. Its max field is read only
            // after the loop.
            MaxAccumulator acc = new MaxAccumulator((byte) 0);
            
            // -Double.MAX_VALUE is the sentinel for "no value seen yet".
            double value = -Double.MAX_VALUE;
            boolean useAccent = book.getThemeSet().isDate1904();
            for (int i = 0; i < args.length; i = i + 1)
            {
                Object arg = args[i];
                
                if (arg instanceof ArgumentValue) {
                    arg = ((ArgumentValue)arg).getValue();
                }
                
                // In an inline array, only Number entries count and other entries are ignored. The
                // first ErrorValue found ends the whole call with its error code.
                if (arg instanceof Object[][])
                {
                    Object[][] array = (Object[][])arg;
                    double tmpmax = -Double.MAX_VALUE;
                    for (int j=0; j < array.length; j++)
                    {
                        Object[] row2 = array[j];
                        for (int ii = 0; ii < row2.length; ++ii) {
                            Object v = row2[ii];
                            if (v instanceof Number)
                            {
                                tmpmax = Math.max(tmpmax, ((Number)v).doubleValue());
                            } else if (v instanceof ErrorValue){
                                throw new FunctionException(((ErrorValue)v).getErrorCode());
                            }
                        }
                    }
                    value = Math.max(value, tmpmax);
                    continue;
                }
                
                if (arg instanceof CellRegion) {
                    CellRegion region = (CellRegion)arg;
                    // Each visible area of the region is passed to the accumulator one by one.
                    for (int jj = 0; jj < region.getCountVisible(); ++jj) {
                        FunctionDispatcher.evaluateFunction(book, parseSheetIdx, region.getArea(jj), acc);
                    }
                    continue;
                }
                
                if (arg instanceof CellRange && (arg instanceof ErrorValue) == false)
                {
                    CellRange range = (CellRange)arg;
                    FunctionDispatcher.evaluateFunction(book, parseSheetIdx, range, acc);
                    continue;
                }
                
                // An empty argument counts as 0, so MAX of all-negative values plus one empty
                // argument is 0.
                if (arg instanceof EmptyValue) {
                    value = Math.max(value, 0);
                    continue;
                }
                // Any other argument is converted to a number using the workbook's isDate1904
                // setting. A conversion that throws a FunctionException becomes that error result.
                double parsed = NumberConversions.toNumber(book, useAccent, false, arg);
                value = Math.max(value, parsed);
            }
            
            value = Math.max(value, acc.max);
            // If nothing raised the value above the sentinel, the result is 0.
            if (value == -Double.MAX_VALUE) {
                value = 0;
            }

            Object result = new Double(value);
            // In array mode the result is wrapped as a 1x1 array.
            return FormulaUtils.isArrayMode(colStore) ? (Object) new Object[][]
                { { result } } : result;
                
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable th) {
            TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
            return new FormulaError((byte) 2);
        }
    }

    /**
     * Returns the maximum of the cursor's values, skipping any item whose nextDouble throws
     * SkipException. It returns 0 if none remain.
     */
    public static double maxOfIterator(ArgIterator it) {
        double current = -Double.MAX_VALUE;
        ArgumentCursor cursor = it.createCursor();
        while (cursor.hasNext()) {
            try {
                double value = cursor.nextDouble();
                if (current < value) {
                    current = value;
                }
            } catch (SkipException se) {
                // pass
            } 
        }
        if (current == -Double.MAX_VALUE) {
            return 0;
        }
        return current;
    }
    
    /**
     * Returns the largest element, or 0 for an empty array. For {-3, -1}, it returns -1.
     */
    public static double maxOfArray(double nums[]) {
        double value = -Double.MAX_VALUE;
        for (int ii = 0; ii < nums.length; ++ii) {
            double num = nums[ii];
            if (value < num) {
                value = num;
            }
        }
        if (value == -Double.MAX_VALUE) {
            return 0;
        }
        return value;
    }
    
    private FunctionDispatcher accumulator;

}
