/*
 * Evaluates SUMSQ by gathering all arguments into an ArgIterator through FormulaArgs.buildArgs and
 * summing the squares of the numbers its cursor yields. The public static helpers also cover a
 * plain double array (sumArraySquares) and two iterators walked in step (sumSquaresPairs). Each
 * helper skips NaN entries and reports a non-finite sum as error code 5. The iterator-based
 * helpers record a count on each iterator through setCachedSize.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * This class makes SUMSQ function by extending BaseFunction.
 */
public class SUMSQ extends BaseFunction{

    private static final int[] argCounts = {6};
    
	public SUMSQ() {
		resultType = 1;
		argIndex = 103;
		flags = 1;
	}

	public Object evaluate(Spreadsheet spreadsheet, Object[] results, int row, int column, int sheetIndex, int OB, int OE, byte type, boolean full) {
		try{
		    ValueCollectorFunction method = BaseFunction.getCacheA(spreadsheet);
            // setArgs and markEnabledD configure the cached collector before buildArgs uses it to
            // gather the arguments, so these calls must come first.
            method.setArgs(row, 2, 0);
            method.markEnabledD(true);
            ArgIterator argIterator = FormulaArgs.buildArgs(spreadsheet, row, results, method);
            double result = SUMSQ.sumSquares(argIterator);
            return new Double(result);
        }catch(FunctionException e)
        {
            return new FormulaError(e.m_error);
        }catch(Throwable th)
        {
        	return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
        }
	}

    @Override
    public int getArgCount() {
        return 1;
    }

    @Override
    public int[] getArgKinds() {
        return argCounts;
    }

    @Override
    public boolean isRangeArg() {
        return false;
    }

    @Override
    public boolean isArray() {
        return true;
    }

    public static synchronized double sumSquares(ArgIterator argIterator) throws FunctionException {
        double sum = 0d;
        // skip counts each value that is added to the sum. For inputs 3, an entry that throws
        // SkipException, and 4, the sum is 9 + 16 = 25, and 2 is stored through setCachedSize.
        int skip = 0;
        for (ArgumentCursor cursor = argIterator.createCursor(); cursor.hasNext();) {
            try {
                double v = cursor.nextDouble();
                if (!Double.isNaN(v)) {
                    sum += v * v;
                    skip++;
                }
            } catch (SkipException e) {
                // ignore
            }
        }
        argIterator.setCachedSize(skip);
        
        // Squares of very large values overflow; for example, 1e200 squared is infinite, which
        // gives error code 5.
        if (Double.isInfinite(sum) || Double.isNaN(sum))
            throw new FunctionException((byte) 5);
        return sum;
    }

    /**
     * Squares and sums every non-NaN element, and returns 0 for an empty array.
     */
    public static synchronized double sumArraySquares(double[] values) throws FunctionException {
        double sum = 0d;
        for (int i = 0; i < values.length; i++) {
            if (!Double.isNaN(values[i])) {
                double v = values[i];
                sum += v * v;
            }
        }
        if (Double.isInfinite(sum) || Double.isNaN(sum))
            throw new FunctionException((byte) 5);
        return sum;
    }

    /**
     * Walks two iterators position by position. At each position where both give a non-NaN number,
     * it adds the squares to the separate sums that end up in res[0] and res[1], and it returns
     * how many such pairs there were. res must have at least two slots.
     */
    public static synchronized int sumSquaresPairs(ArgIterator liHs, ArgIterator liHs2, double[] res) throws FunctionException {
        double sum1 = 0d;
        double sum2 = 0d;
        int n = 0;
        int skip1 = 0;
        int skip2 = 0;
        for (ArgumentCursor cursor1 = liHs.createCursor(), cursor2 = liHs2.createCursor(); cursor1.hasNext();) {
            // advance the second cursor together with the first
            cursor2.hasNext();
            try {
                double v1 = cursor1.nextDouble();
                try {
                    double v2 = cursor2.nextDouble();
                    // A pair counts only when both sides are numbers. For (1, 2), (3, NaN) and (4,
                    // 5), res becomes 1 + 16 = 17 and 4 + 25 = 29, and the method returns 2.
                    if (!Double.isNaN(v1) && !Double.isNaN(v2)) {
                        sum1 += v1 * v1;
                        sum2 += v2 * v2;
                        n++;
                        skip1++;
                        skip2++;
                    }
                } catch (SkipException e) {
                    // When only the second value is skipped, skip1 still counts the first side, so
                    // skip1 and skip2 can end up different.
                    skip1++;
                }
            } catch (SkipException e) {
                // cursor1.next failed, therefore cursor2.next has to be called
                try {
                    cursor2.nextDouble();
                    // When the first value is skipped, skip2 is increased only if the second
                    // cursor still yields a value.
                    skip2++;
                } catch (SkipException e1) {
                    // ignore
                    e1.toString();
                }
            }
        }
        liHs.setCachedSize(skip1);
        liHs2.setCachedSize(skip2);
        if (Double.isInfinite(sum1) || Double.isNaN(sum1) || Double.isInfinite(sum2) || Double.isNaN(sum2))
            throw new FunctionException((byte) 5);

        // res is written only after both sums pass the check, so when error code 5 is thrown it
        // keeps its earlier contents.
        res[0] = sum1;
        res[1] = sum2;
        return n;
    }

}
