/*
 * Computes a modified internal rate of return from a list of cash flows, a finance rate and a
 * reinvestment rate. evaluate flattens the first argument and evaluates the two rates. computeMirr
 * splits the flows by sign into two arrays that keep every position, then discounts the outflows
 * at the finance rate and the inflows at the reinvestment rate through NPV.presentValueArray.
 * Their ratio becomes a per-period rate. Infinite or NaN results become error values.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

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
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

import java.util.Vector;

public class MIRR extends BaseFunction {
    
    private static final int[] argumentTypes = { 3, 1, 1 };
    
    public MIRR() {
        
        this.resultType = 1;
        this.argIndex = 71;
        this.formatIndex = 9;
        this.flags = 27;
        this.resultKind = 1;
    }
    
    @Override
    public final int[] getArgKinds() {
        
        return argumentTypes;
    }

    @Override
    public final int getArgCount() {
        
        return 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int refRow, int refCol, int sheetIdx, int arg3, int arg4, byte arg5,
            boolean arg6) {
    	
    	try {
            ValueCollectorFunction flatIndex = BaseFunction.getCacheB(book);
            flatIndex.setArgs(refRow, 1073742852, 0);
            ArgIterator arg0 = FormulaArgs.buildArgs(book, refRow, new Object[] { args[0] }, flatIndex);
            
            SingleValueFunction svcf = BaseFunction.getCacheC(book);
            svcf.setArgs(refRow, refCol, sheetIdx);
            
            final double financeRate = svcf.evaluateValue(args[1]);
            final double reinvestRate = svcf.evaluateValue(args[2]);
            
            final double mirr = computeMirr(arg0, financeRate, reinvestRate);
            if (Double.isInfinite(mirr)) {
                return new FormulaError((byte) 1);
            }
            else if (Double.isNaN(mirr)) {
                return new FormulaError((byte) 5);
            }
            return new Double(mirr);
        }
        catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch(Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }
    
    
    private static double computeMirr(ArgIterator argit, double financeRate, double reinvestRate)
            throws FunctionException {

        // negs and pos are used only for their sizes; vals keeps every counted flow in its
        // original order.
        Vector negs = new Vector(5);
        Vector pos = new Vector(5);
        Vector vals = new Vector(5);
        int count = 0;
        ArgumentCursor cursor = argit.createCursor();
        while (cursor.hasNext()) {
            try {
                double d = cursor.nextDouble();
                // Zero goes to the positive list, so a flow of 0 counts as an inflow for the sign
                // check below.
                if (d < 0) {
                    negs.addElement(new Double(d));
                }
                else {
                    pos.addElement(new Double(d));
                }
                vals.addElement(new Double(d));
                count++;
            }
            catch (SkipException e) {
                // skipped entries are not counted
            }
        }
        
        if (count == 0) {

            throw new FunctionException((byte) 1);
        }

        // Requiring at least one flow of each sign also guarantees count >= 2, so the exponent 1 /
        // (count - 1) below is finite.
        if (negs.size() <= 0 || pos.size() <= 0) {

            throw new FunctionException((byte) 1);
        }

        int size = count;
        double[] negativeValues = new double[size];

        // Each array keeps every position, with 0 where the flow has the other sign, so a flow's
        // discount depends on its place among all flows, not just among flows of the same sign.
        for (int i = 0; i < size; ++i) {
            double v = ((Double) vals.elementAt(i)).doubleValue();
            negativeValues[i] = v < 0 ? v : 0;
        }

        // size is the total number of flows, which the growth factor below relies on.
        size = count;
        double[] positiveValues = new double[size];
        for (int i = 0; i < size; ++i) {
            double v = ((Double) vals.elementAt(i)).doubleValue();
            positiveValues[i] = v < 0 ? 0 : v;
        }

        // pv is the negated present value of the inflows at the reinvest rate. denom is the
        // present value of the outflows at the finance rate. Each flow is discounted by its
        // position among all flows.
        double pv = -NPV.presentValueArray(reinvestRate, positiveValues);
        double denom = NPV.presentValueArray(financeRate, negativeValues);

        // Example: flows -100 and 121 with both rates 0.1. Inflows [0, 121] give pv = -100 and
        // outflows [-100, 0] give denom = -90.909. The root is (1.21 * -100 / (1.1 * -90.909))^(1
        // / 1) = 1.21, so the result is 0.21.
        final double root = Math.pow(Math.pow(1 + reinvestRate, size) * pv / ((1 + financeRate) * denom), 1.0 / (count - 1));
        if (Double.isInfinite(root) || Double.isNaN(root)) {

            // For instance, Math.pow returns NaN for a negative base with a fractional exponent.
            throw new FunctionException((byte) 5);
        }
        return root - 1;
    }
}
