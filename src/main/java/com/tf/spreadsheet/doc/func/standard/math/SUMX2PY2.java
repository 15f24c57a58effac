/*
 * Sums x² + y² over two equally sized argument ranges, taken pair by pair. evaluate turns args[0]
 * and args[1] into iterators through the spreadsheet's shared value collector, which is configured
 * once for both, and hands them to sumOfSquaredPairs. A FunctionException from that walk becomes a
 * FormulaError carrying its code, and any other Throwable is logged and turned into error code 2.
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

public class SUMX2PY2
    extends BaseFunction
{
    private static final int[] argTypes = {2, 2};
    
    public SUMX2PY2()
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
            ArgIterator range1 = FormulaArgs.buildArgs(spreadsheet, rowCount, new Object[] {args[0]}, collector);
            ArgIterator range2 = FormulaArgs.buildArgs(spreadsheet, rowCount, new Object[] {args[1]}, collector);
            double value = sumOfSquaredPairs(range1, range2);
            return new Double(value);
        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /**
     * Walks both cursors together and adds the squares of each pair whose two values are both
     * numbers. Ranges of different sizes fail with code 6 before anything is read, and if no pair
     * is counted the result is code 1 rather than 0. Example: x = {1, 2} and y = {3, 4} give 1 + 9
     * + 4 + 16 = 30.
     */
    private synchronized static double sumOfSquaredPairs(ArgIterator range1, ArgIterator range2)
        throws FunctionException
    {
        int sum_count = 0;
        double result = 0.0;
        if (range1.getSize() != range2.getSize()) {
            throw new FunctionException((byte) 6);
        }
        ArgumentCursor cursor1 = range1.createCursor();
        ArgumentCursor cursor2 = range2.createCursor();
        while (cursor1.hasNext()) {
            // The result is ignored because the loop runs on the first cursor alone, and the size
            // check above makes that enough for both cursors.
            cursor2.hasNext();
            double value;
            try {
                value = cursor1.nextDouble();
            } catch (SkipException skiperr) {
                try {
                	// keep the second cursor in step with the first
                    cursor2.nextDouble();
                    continue;
                } catch (SkipException s) {
                }
                continue;
            }
            
            try {
                double param2 = cursor2.nextDouble();
                // A pair with a NaN on either side adds nothing and is not counted, so ranges made
                // only of such pairs end in code 1.
                if (!Double.isNaN(value) && !Double.isNaN(param2)) {
                    result += value * value + param2 * param2;
                    sum_count++;
                }
            } catch (SkipException skiperr) {
                // The first value has already been read, so a skip on the second side drops the
                // whole pair while both cursors stay aligned.
                continue;
            }
        }
        
        if (sum_count == 0) {
            throw new FunctionException((byte) 1);
        }
        
        return result;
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
