/*
 * Sums the squared differences (x − y)² over two equally sized argument ranges. evaluate builds
 * one iterator per argument with the shared value collector and passes both to
 * sumSquaredDifferences. A FunctionException turns into a FormulaError with its code, and any
 * other Throwable is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class SUMXMY2
    extends BaseFunction
{
    private static final int[] argTypes = {2, 2};
    
    public SUMXMY2()
    {
        resultType = 1;
        emptyResult = FunctionConstants.REF_ERROR;
        argIndex = 9;
        flags = 17;
    }
    
    @Override
    public final int getArgCount()
    {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int rowCount, int implicitIndex, int cellFirst,
                                 int cellLast, int index, byte formulaType, boolean x)
    {
        try {
            ValueCollectorFunction collector = BaseFunction.getCacheA(spreadsheet);
            collector.setArgs(rowCount, 1073742852, 16777473);
            ArgIterator x_values = FormulaArgs.buildArgs(spreadsheet, rowCount, new Object[] {args[0]}, collector);
            ArgIterator y_values = FormulaArgs.buildArgs(spreadsheet, rowCount, new Object[] {args[1]}, collector);
            double value = sumSquaredDifferences(x_values, y_values);
            return new Double(value);
        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /**
     * Reads the two cursors in lockstep, taking one value from each per turn, and adds the square
     * of their difference when both are numbers. Unequal sizes fail with code 6, and a run with no
     * counted pair fails with code 1. Example: x = {3, 5} and y = {1, 2} give 2² + 3² = 13.
     */
    private synchronized static double sumSquaredDifferences(ArgIterator range1, ArgIterator range2)
        throws FunctionException
    {
        int sumCount = 0;
        double sum = 0.0;
        if (range1.getSize() != range2.getSize()) {
            throw new FunctionException((byte) 6);
        }
        ArgumentCursor cursor1 = range1.createCursor();
        ArgumentCursor cursor2 = range2.createCursor();
        
        while (cursor1.hasNext()) {
            // The return value is unused, because the equal sizes checked above let the first
            // cursor's hasNext govern the loop.
            cursor2.hasNext();
            double value;
            try {
                value = cursor1.nextDouble();
            } catch (SkipException skiperr) {
                // keep the second cursor in step with the first
                try {
                    cursor2.nextDouble();
                } catch (SkipException skiperr2) {
                }
                continue;
            }
            double param2;
            try {
                param2 = cursor2.nextDouble();
            } catch (SkipException skiperr) {
                // The x value is already consumed at this point, so skipping the y value drops
                // only this pair and does not shift the pairs that follow.
                continue;
            }
            // A NaN on either side leaves both the sum and the count unchanged.
            if (!Double.isNaN(value) && !Double.isNaN(param2)) {
                double diff = value - param2;
                sum += diff * diff;
                sumCount++;
            }
        }
        if (sumCount == 0) {
            throw new FunctionException((byte) 1);
        }
        return sum;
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
}
