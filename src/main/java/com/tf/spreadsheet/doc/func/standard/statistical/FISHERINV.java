/*
 * Computes the inverse Fisher transformation, which is the hyperbolic tangent, of one numeric
 * argument, giving a Double in [-1, 1] or a formula error. The value is read through the cached
 * single-value evaluator. Non-finite results raise code 5, and any other throwable is logged and
 * mapped to code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class FISHERINV extends BaseFunction {
    /**
     * Constructor. It defines function index and result type.
     */
    public FISHERINV() {
        resultType = 1;
        argIndex = 0;
        flags = 1;
    }

    private static final int[] argumentTypes = { 1 };

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgKinds() {
    	return argumentTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object evaluate(Spreadsheet doc, Object[] args,
            int col, int row, int boxIndex,
            int width, int height, byte mode, boolean calc) {
        try {
            SingleValueFunction d = getCacheD(doc);
            d.setArgs(col, row, boxIndex);
            
            // FISHERINV(x)	=	(exp(2x) - 1) / (exp(2x) + 1)
            final double x = d.evaluateValue(args[0]);
            double rst=0;
            // Beyond |x| = 354, exp(2x) nears or passes the largest double, so the quotient would
            // become Infinity/Infinity = NaN. The true value already rounds to ±1 there, so the
            // ends are clamped.
            if(x>354) {
            	rst=1;
            } else if (x<-354) {
            	rst=-1;
            } else {
            	// Example: x = 0.5 gives (e - 1)/(e + 1) ≈ 1.71828/3.71828 ≈ 0.4621.
            	rst= (Math.exp(2*x)-1) / (Math.exp(2*x)+1);
            }

            // A NaN argument fails both comparisons above and yields NaN here, which this check
            // turns into code 5.
            if(Double.isInfinite(rst) || Double.isNaN(rst)) {
            	throw new FunctionException((byte) 5);
            }

            return new Double(rst);
            
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable ex) {
        	return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
        }
    }
}
