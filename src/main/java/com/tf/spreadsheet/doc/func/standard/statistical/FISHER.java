/*
 * Computes the Fisher transformation, half the natural log of (1+x)/(1-x), of one numeric
 * argument. The argument is read through the document's cached single-value evaluator. Domain
 * checks raise code 5, and any other throwable is logged and mapped to code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class FISHER extends BaseFunction {
    /**
     * Constructor. It defines function index and result type.
     */
    public FISHER() {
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
            
            // FISHER(x)	=	.5 * log_e( (1+x) / (1-x) )
            final double x = d.evaluateValue(args[0]);
            // At x = 1 the ratio divides by zero, and at x = -1 its logarithm is minus infinity,
            // so both ends are rejected before computing.
            if(x==1 || x==-1) {
            	throw new FunctionException((byte) 5);
            }
            
            final double ratio = (1+x)/(1-x);
            // The ratio is negative exactly when |x| > 1, where the logarithm is undefined; e.g. x
            // = 2 gives 3 / -1 = -3.
            if(ratio<0) {
            	throw new FunctionException((byte) 5);
            }
            // Example: x = 0.5 gives ratio 3 and 0.5 * ln 3 ≈ 0.5493.
            return new Double(.5*Math.log(ratio));
            
        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable ex) {
        	return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
        }
    }
}
