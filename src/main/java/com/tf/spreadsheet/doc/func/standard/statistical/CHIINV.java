/*
 * Inverts the chi-squared upper tail. evaluate reads the probability and the degrees of freedom
 * and rejects out-of-range values with error code 5. It then asks BETAINV.solveBrent for the x at
 * which BETAINV.incompleteBeta(df / 2, x / 2) equals the probability, which is the same tail that
 * CHIDIST.chiSquareTail computes.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Inverse of the Chi Square Distribution<br/><br/>
 *
 * CHIINV(Probability,DegFreedoms)<br/><br/>
 *
 * The chi-squared distribution is derived from the incomplete gamma function.
 */
public class CHIINV extends BaseFunction {
	/**
	 * Arguments of this function.
	 */
	private static final int[] argTypes = new int[] { 1, 1 };

	/**
	 * Create CHIINV function
	 */
	public CHIINV() {
		this.resultType = 1;
		this.argIndex = 1;
		this.flags = 1;
	    }

	/**
	 * Evaluate CHIINV function. 
 	 * @return a result value of this function
	 */
	@Override
	public final Object evaluate(Spreadsheet ss, Object[] args, int col, int row, int listRecordIndex, int argsIndex, int thisFuncIndex, byte originalOperType, boolean virtual){
		try {
	    SingleValueFunction fn = getCacheD(ss);
	    
	    fn.setArgs(col, row, listRecordIndex);
	    fn.markFlagF(false);
	    double probability = fn.evaluateValue(args[0]);
	    double degFreedoms = fn.evaluateValue(args[1]);

	    // Probability 1 is accepted here but 0 is not. The degrees of freedom are used as the raw
	    // double, with no conversion to a whole number.
	    if (probability <= 0|| probability > 1|| degFreedoms < 1|| degFreedoms >1e10) {
	        throw new FunctionException((byte) 5);
	    }
	    // Mode 2 selects incompleteBeta, which ignores the second distribution parameter, so 0 is
	    // passed for it. Scale 0.5 halves x before each evaluation. For 1 degree of freedom and
	    // probability 0.05 the root is about 3.84. If no bracketing interval is found, solveBrent
	    // returns 0, and that value passes the check below.
	    double r = BETAINV.solveBrent(0.5 * degFreedoms, 0, 1, 0.5, probability, 2);
	    
	    if ((Double.isInfinite(r))||Double.isNaN(r)) {
	    	throw new FunctionException((byte) 5);
	    }
	    return new Double(r);
	    
		} catch (FunctionException functionException) {
            return new FormulaError(functionException.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
	   
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getArgCount() {
		return 1;
	}
}
