/*
 * Computes the mean absolute deviation of all numeric values in the arguments. evaluate gathers
 * every argument into one iterator through the shared value collector. meanAbsDeviation then makes
 * two passes over that iterator with fresh cursors, the first to find the mean and the second to
 * sum the deviations from it. Calculation failures come back as a FormulaError, and any other
 * Throwable is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class AVEDEV
    extends BaseFunction
{
    private static final int[] argTypes = {6};
    
    public AVEDEV()
    {
        resultType = 1;
        argIndex = 98;
        flags = 1;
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
    public final Object evaluate(Spreadsheet inspreadsheet, Object args[], int rowNo,
                                 int colNo, int outsideRow, int outsideCol, int index, byte formulaType,
                                 boolean r)
    {
        double res;
        try {
            ValueCollectorFunction p = BaseFunction.getCacheA(inspreadsheet);
            p.setArgs(rowNo, 0, 0);
            p.markEnabledD(true);
            ArgIterator cat = FormulaArgs.buildArgs(inspreadsheet, rowNo, args, p);
            res = meanAbsDeviation(cat);
        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
        return new Double(res);
    }
    
    /**
     * Divides the sum of |v − mean| by the number of values read in the first pass. Example: {1,
     * 2, 3, 6} has mean 3 and deviations 2, 1, 0 and 3, giving 6 / 4 = 1.5. Any exception raised
     * inside, including the one for a non-finite result, is reported as code 5.
     */
    private synchronized static double meanAbsDeviation(ArgIterator cat)
        throws FunctionException
    {
        try {
            double result = 0.0D;
            int count;
            double sum = 0.0D;
            double average = 0.0D;
            double sum_dev = 0.0D;
            ArgumentCursor cursor = cat.createCursor();
            for (count = 0; cursor.hasNext();)
                try {
                    // An entry that raises SkipException adds to neither the sum nor the count,
                    // and the second pass skips such entries the same way.
                    sum += cursor.nextDouble();
                    count++;
                }
                catch (SkipException e) { }

            // with no values the average is NaN, which ends in the error below
            average = sum / (double)count;
            // A new cursor is needed here because the first one has already been run to its end.
            cursor = cat.createCursor();
            while (cursor.hasNext()) 
            	try {
                    sum_dev += Math.abs(cursor.nextDouble() - average);
                }
                catch (SkipException e) { }
            result = sum_dev / (double)count;
            if (Double.isInfinite(result) || Double.isNaN(result))
                throw new FunctionException((byte) 5);
            return result;
        } catch (Exception e) {
        	throw new FunctionException((byte) 5);
        }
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
