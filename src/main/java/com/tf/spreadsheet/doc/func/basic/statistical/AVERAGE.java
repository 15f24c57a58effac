/*
 * Computes the arithmetic mean of spreadsheet function arguments and offers static helpers that
 * apply the same averaging rule to iterators, plain arrays and paired sums. evaluate creates a
 * fresh SumAccumulator and hands off to evaluateAverage, which sums inline arrays and scalars
 * itself and sends cell regions and ranges to FunctionDispatcher.evaluateFunction, which fills the
 * accumulator. Both totals are combined only at the end, and then divided. In every path a zero
 * count raises FunctionException code 1 and an infinite or NaN mean raises code 5.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionDispatcher;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;

public class AVERAGE extends BaseFunction{
    /**
     * Static array returned as is by getArgKinds, so every instance shares it and a caller that
     * writes into it changes it for all.
     */
    private static final int[] argTypes = {6};
    
    private FunctionDispatcher evaluator = new FunctionDispatcher();
    
    public AVERAGE() {
        super();
        this.resultType = 1;
        this.argIndex = 102;
        this.flags = 1;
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
     
    /**
     * Adds each value the cursor yields as a double; an item whose nextDouble throws SkipException
     * adds to neither the sum nor the count. For example 2, a skipped item and 4 give sum 6, count
     * 2, result 3.
     */
    public static double average(ArgIterator iter) throws FunctionException {
        double sum = 0;
        int count = 0;

        for (ArgumentCursor cursor = iter.createCursor(); cursor.hasNext();) {
            try {
                sum += cursor.nextDouble();
                count++;
            } catch (SkipException e) {
            }
        }

        // The count is stored before the empty check, so the iterator records 0 even when code 1
        // is then thrown.
        iter.setCachedSize(count);

        if(count == 0) {
            throw new FunctionException((byte) 1);
        }
        double result = (sum / count);
        // Two values near Double.MAX_VALUE overflow the sum to infinity, so the mean is infinite
        // and code 5 is thrown instead of returning it.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);

        } else {
            return result;
        }
    }

    /**
     * Plain mean of the array: {1, 2, 6} gives 9 / 3 = 3. An empty array skips the loop and
     * reaches the length check, throwing code 1.
     */
    static public double averageOf(double[] values) throws FunctionException {
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }

        if(values.length == 0) {
            throw new FunctionException((byte) 1);
        }
        double result = (sum / values.length);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);

        } else {
            return result;
        }
    }

    /**
     * Sums both iterators with {@link SUM#sumPairs}, divides both sums
     * by the returned count and stores the results in <code>destValues</code>.
     * 
     * @param iter1 the first iterator 
     * @param iter2 the second iterator 
     * @param destValues array of 2 entries receiving both averaged sums
     * @return the count of number values
     * @throws FunctionException 
     */
    static public int sumAndDivideByCount(ArgIterator iter1, ArgIterator iter2, double[] destValues) 
                                                                       throws FunctionException {
        int count=0; 
        
        // sumPairs writes both sums into destValues[0] and destValues[1] and returns the shared
        // count, so destValues needs at least two entries.
        count = SUM.sumPairs(iter1, iter2, destValues);
        
        if (count == 0) {
            throw new FunctionException((byte) 1);
        }
            
        // Both sums use the same count: sums 10 and 20 with count 4 become 2.5 and 5.
        destValues[0] = destValues[0]/count;
        destValues[1] = destValues[1]/count;
        
        // The check runs after the division, so destValues already holds the divided values when
        // code 5 is thrown.
        if (Double.isInfinite(destValues[0]) || Double.isNaN(destValues[0]) || 
            Double.isInfinite(destValues[1]) || Double.isNaN(destValues[1])) {
            throw new FunctionException((byte) 5);
        } 
        
        return count;
    }
    
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int bookIndex, int sheetIndex, int fR, int fC, int lR, byte resultMode, boolean doSwap) {
        // A new accumulator per call keeps range totals from an earlier evaluation out of this
        // one.
        SumAccumulator acc = new SumAccumulator();

        return AVERAGE.evaluateAverage(evaluator, acc, book, args, bookIndex, resultMode);
    }

    /**
     * The accumulator's sum and count are added after all arguments, so anything a caller already
     * put into acc is part of the mean.
     */
    static public Object evaluateAverage(FunctionDispatcher evaluator, SumAccumulator acc, Spreadsheet book, Object[] args, int bookIndex, byte resultMode) {
        double runningSum = 0.0;
        int runningCount = 0;
        double[] accVals = new double[2];

        try {
            // This flag is used only when a scalar argument is converted by
            // NumberConversions.toNumber.
            boolean altStyle = book.getThemeSet().isDate1904();

            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];

                if (arg instanceof ArgumentValue) {
                    // Unwrap the wrapped argument value
                    ArgumentValue argVal = (ArgumentValue) arg;
                    arg = argVal.getValue();
                }

                // Each visible area of a region goes through evaluateFunction into acc; its totals
                // are read only after the loop.
                if (arg instanceof CellRegion) {
                    AreaList region = (AreaList) arg;
                    for (int j = 0; j < region.getCountVisible(); ++j) {
                        FunctionDispatcher.evaluateFunction(book, bookIndex, region.getArea(j), acc);
                    }
                } else if (arg instanceof CellRange && !(arg instanceof ErrorValue)) {
                    FunctionDispatcher.evaluateFunction(book, bookIndex, (CellRange) arg, acc);
                } else if (arg instanceof Object[][]) {
                    Object[][] array = (Object[][]) arg;

                    // accVals is reused for every array argument, so it is reset here; otherwise
                    // an earlier array's totals would be added again.
                    accVals[0] = 0;
                    accVals[1] = 0;

                    for (int m = 0; m < array.length; ++m) {
                        for (int n = 0; n < array[m].length; ++n) {
                            Object elem = array[m][n];

                            // Numbers are summed and counted, an ErrorValue ends the whole call
                            // with its own code, nested Object[] rows are scanned one level
                            // deeper, and any other element is ignored: a row {1, "x", 3} adds 4
                            // with count 2.
                            if (elem instanceof Number) {
                                accVals[0] += ((Number)elem).doubleValue();
                                ++accVals[1];
                            } else if (elem instanceof ErrorValue) {
                                byte code = ((ErrorValue) array[m][n]).getErrorCode();

                                throw new FunctionException(code);
                            } else if (elem instanceof Object[]) {
                                Object[] array2 = (Object[]) elem;
                                for (int p = 0; p < array2.length; ++p) {
                                    if (array2[p] instanceof Number) {
                                        accVals[0] += ((Number) array2[p]).doubleValue();
                                        ++accVals[1];
                                    } else if (array2[p] instanceof ErrorValue) {
                                        byte code = ((ErrorValue) array2[p]).getErrorCode();

                                        throw new FunctionException(code);
                                    }
                                }
                            }
                        }
                    }

                    runningSum += accVals[0];
                    runningCount += accVals[1];

                } else if (!(arg instanceof EmptyValue)) {
                    double dVal = NumberConversions.toNumber(book, altStyle, false, arg);
                    runningSum += dVal;
                    ++runningCount;
                }
            }

            runningSum += acc.getSum();
            runningCount += acc.getCount();

            // For example scalar 4 plus ranges with sum 8 over 3 cells gives 12 / 4 = 3.
            if (runningCount == 0) {
                throw new FunctionException((byte) 1);
            }
            double result = runningSum / runningCount;
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            } else {
                Object value = new Double(result);
    
                // In array mode the number is wrapped as a 1x1 array.
                if (FormulaUtils.isArrayMode(resultMode)) {
                    return new Object[][]{{value}};
                } else {
                    return value;
                }
            }
        } catch (FunctionException e) {
            // Errors raised on purpose keep their code; any other Throwable is logged under CALC
            // and reported as code 2.
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }


}
