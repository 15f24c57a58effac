package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Chi Square Distribution<br/><br/>
 * CHIDIST(x;degfr)<br/><br/>
 * CHIDIST returns the one-tailed probability of the chi-squared distribution.<br/>
 * The chi-squared distribution is derived from the incomplete gamma function.<br/>
 */
public class CHIDIST extends BaseFunction {
	/**
	 * Arguments of this function.
	 */
	private static final int[] argTypes = new int[] { 1, 1 };

	/**
	 * Create CHIDIST function
	 */
	public CHIDIST() {
		this.resultType = 1;
		this.argIndex = 1;
		this.flags = 1;
	    }

	/**
	 * Evaluate CHIDIST function. 
 	 * @return a result value of this function
	 */
	@Override
	public final Object evaluate(Spreadsheet ss, Object[] args, int col, int row, int listRecordIndex, int argsIndex, int thisFuncIndex, byte originalOperType, boolean virtual){
		try {
	    SingleValueFunction fn = getCacheD(ss);
	    
	    fn.setArgs(col, row, listRecordIndex);
	    fn.markFlagF(false);
	    double x = fn.evaluateValue(args[0]);
	    double _degFreedoms = fn.evaluateValue(args[1]);
	    // Degrees of freedom are converted with toLong before the range check in chiSquareTail.
	    long degFreedoms = toLong(Double.valueOf(_degFreedoms));
	
	    double r = chiSquareTail(x, degFreedoms);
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
	 * Chi-Square Distribution Tail
	 * @param x
	 * @param degFreedoms must be 1&le;dof&lt;1e10
	 * @return Cumulative chi square distribution on a tailed interval [x,&#8734;).
	 * @throws FunctionException
	 */
	public static double chiSquareTail(double x, long degFreedoms)  throws FunctionException {
		// x must be non-negative and the degrees of freedom from 1 up to, not including, 1e10.
		if ((x < 0.0)||(degFreedoms < 1.0)||((double)degFreedoms) >= Math.pow(10.0,10.0)) {
			throw new FunctionException((byte) 5);
		}
		
	    // The chi-square upper tail with k degrees is Q(k/2, x/2): k 2 and x 2 give Q(1, 1) =
	    // e^-1, about 0.368.
	    double r = BETAINV.incompleteBeta((double)degFreedoms * 0.5, x * 0.5);
		    
	    // Non-convergence in the gamma helpers yields 0, not NaN, so only non-finite values are
	    // caught here.
	    if (Double.isInfinite(r)||Double.isNaN(r)) {
	       	throw new FunctionException((byte) 5);
	    }
	    return r;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getArgCount() {
		return 1;
	}
}
