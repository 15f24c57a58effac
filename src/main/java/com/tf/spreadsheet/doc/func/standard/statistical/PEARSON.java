/*
 * Evaluates a two-range correlation function. evaluate turns each argument into its own
 * ArgIterator through the shared cached value collector. correlation walks both iterators with
 * paired cursors, accumulating the count, sums, sums of squares and sum of cross products, then
 * returns the Pearson coefficient. Pairs where either value is skipped by a cursor are left out
 * entirely. Ranges of different size give error code 6, a zero denominator gives code 1, and other
 * failures follow the usual FormulaError path.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class PEARSON extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {

        try {
            ValueCollectorFunction vf = getCacheA(src);
            // The collector is configured once and reused for both arguments, so both iterators
            // are built under the same settings.
            vf.setArgs(col, 1073742852, 16777473);
            vf.markEnabledD(true);
            
            // Each argument is wrapped in its own one-element array so the two ranges are
            // collected separately and can be paired index by index.
            Object[]arg1 = new Object[] { args[0] };
            ArgIterator itr1 = FormulaArgs.buildArgs(src, col, arg1, vf, null);
            Object[]arg2 = new Object[] { args[1] };
            ArgIterator itr2 = FormulaArgs.buildArgs(src, col, arg2, vf, null);
            
            double correlation = correlation(itr1, itr2);
            return new Double(correlation);
            
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes41 = new int[] { 2, 2 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes41;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final boolean isRangeArg() { return false; }
    
    @Override
    public final boolean isArray() { return true; }
    
    public PEARSON() {
        resultType = 1;
        this.emptyResult = FunctionConstants.REF_ERROR;
        argIndex = 9;
        flags = 17;
    }
    
    private static double correlation(ArgIterator itr1, ArgIterator itr2)
        throws FunctionException {
        synchronized (PEARSON.class) {
            // Sizes are compared before any value is read, because pairing relies on the two
            // cursors advancing together.
            if (itr1.getSize() != itr2.getSize())
                throw new FunctionException((byte) 6);

            ArgumentCursor ac1 = itr1.createCursor();
            ArgumentCursor ac2 = itr2.createCursor();
            double item1 = 0;
            double item2 = 0;
            int cnt = 0;
            double term = 0;
            double sum1 = 0; // Sigma of Xi
            double sum2 = 0; // Sigma of Yi
            double sumP1 = 0; // Sigma of products
            double sumP2 = 0; // Sigma of sums of squares for item1
            double sumP3 = 0; // Sigma of sums of squares for item2

            while (ac1.hasNext()) {
                // result ignored: both ranges have the same size
                ac2.hasNext();
                try {
                    item1 = ac1.nextDouble();
                } catch (SkipException e) {
                    // still read the second value so both cursors stay in step
                    try {
                        ac2.nextDouble();
                    } catch (SkipException e2) {
                        // skipped value, not counted
                    }
                    continue;
                }
                // Sums are updated only after the second value is read. A pair whose second value
                // is skipped therefore drops the first value too, and cnt counts complete pairs
                // only.
                try {
                    item2 = ac2.nextDouble();
                    term = item1 * item2;
                    term = term + sumP1;
                    sumP1 = term;
                    term = item1 * item1;
                    term = term + sumP2;
                    sumP2 = term;
                    term = item2 * item2;
                    term = term + sumP3;
                    sumP3 = term;
                    term = item1 + sum1;
                    sum1 = term;
                    term = item2 + sum2;
                    sum2 = term;
                    ++cnt;
                    
                } catch (SkipException e) {
                    // skipped value, not counted
                }
            }
            
            // Builds (n*Σy² - (Σy)²)(n*Σx² - (Σx)²), the product under the square root. For x =
            // {1,2,3} and y = {2,4,6} this is 24 * 6 = 144.
            term = cnt * sumP3 - sum2 * sum2;
            term = (cnt * sumP2 - sum1 * sum1) * term;
            
            // The product is zero when every counted x or every counted y is equal, or when no
            // pair was counted; continuing would divide by zero.
            if (term == 0)
                throw new FunctionException((byte) 1);
            
            double denominator = Math.sqrt(term);
            
            // Numerator n*Σxy - Σx*Σy; in the example 3*28 - 6*12 = 12, and 12 / sqrt(144) gives
            // 1.
            term = cnt * sumP1 - sum1 * sum2; 
            term = term / denominator;
            
            return term;
        }
    }
}
