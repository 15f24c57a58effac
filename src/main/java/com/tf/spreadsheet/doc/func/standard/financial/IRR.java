/*
 * Finds the rate at which the present value of a list of cash flows is zero. evaluate flattens the
 * first argument into an ArgIterator, reads an optional guess and rejects an empty flow list.
 * computeIrr then builds a fresh IRR holding those flows and hands it to a Bisect search, which
 * evaluates candidate rates through valueAt and NPV.presentValue.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

/**
 * Compute the Internal Rate of Return.
 */
public class IRR extends BaseFunction implements RealFunction {

    private static final int[] argumentTypes = { 3, 1 };

    public IRR() {

        this.resultType = 1;
        this.argIndex = 70;
        this.formatIndex = 9;
        this.flags = 27;
        this.resultKind = 1;
    }

    /**
     * Assigned only in computeIrr, on an instance created for that one call, so the flows of one
     * evaluation are not kept on the instance that evaluates formulas.
     */
    ArgIterator cashFlows = null;
    
    @Override
    public final double valueAt(double r) {
        // Example: for flows -100 and 110 at r = 0.1, presentValue gives -100 / 1.1 + 110 / 1.21 =
        // 0, so 0.1 is a root. Every flow is discounted one extra period, which scales the sum but
        // does not move where it is zero.
        return NPV.presentValue(r, cashFlows);
    }
    
    private static double computeIrr(ArgIterator argit, double guess) throws FunctionException {

        // A rate below -1 makes 1 + r negative, so such a guess is rejected before any search
        // starts.
        if (guess < -1) {

            throw new FunctionException((byte) 2);
        }

        IRR func = new IRR();
        func.cashFlows = argit;
        Bisect b = new Bisect(func);

        // The guess is handed over before the bounds are set; the bracket search then runs between
        // -1 and 1 to a tolerance of 1e-5.
        b.setClamped(guess);
        b.lowerBound = -1;
        b.upperBound = 1;
        b.tolerance = 1e-5;

        try {
            double[] interval = b.findBracket();
            return b.bisect(interval[0], interval[1]);
        }
        catch (Bisect.NonComputableException e) {
            throw new FunctionException((byte) 5);
        }
    }
    
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int refRow, int refCol, int sheetIdx, int arg3, int arg4, byte arg5,
            boolean arg6) {
        try {
            ValueCollectorFunction flatIndex = BaseFunction.getCacheB(book);
            flatIndex.setArgs(refRow, 1073741824, 0);
            ArgIterator argit = FormulaArgs.buildArgs(book, refRow, new Object[] { args[0] }, flatIndex);

            SingleValueFunction svcf = BaseFunction.getCacheC(book);
            svcf.setArgs(refRow, refCol, sheetIdx);

            double guess = 0.1;
            // The guess is read only when exactly two arguments are given; otherwise it stays 0.1.
            if (args.length == 2) {
                
                double guess2 = svcf.evaluateValue(args[1]);
                guess = guess2;
            }

            int count = FormulaArgs.countEntries(argit);

            // With no cash flows there is nothing to search, so an error is returned before
            // computeIrr runs.
            if (count == 0) {

                return new FormulaError((byte) 5);
            }

            double irr = computeIrr(argit, guess);

            // An infinite rate and a NaN rate map to different error codes.
            if (Double.isInfinite(irr)) {
                return new FormulaError((byte) 1);
            }
            else if (Double.isNaN(irr)) {

                return new FormulaError((byte) 5);
            }

            return new Double(irr);

        }
        catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch(Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    @Override
    public final int[] getArgKinds() {

        return argumentTypes;
    }

    @Override
    public final int getArgCount() {

        return 1;
    }
}
