package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Computes the confidence interval for a population mean<br/><br/>
 * CONFIDENCE(alpha, stdDev, size)<br/>
 */
public class CONFIDENCE extends BaseFunction {
    /** Arguments of this function. */
	private final static int[] argTypes = { 1, 1, 1 };
	// "alpha" is the significance level
	// "stdDev" is standard deviation
	// "size" is number of samples

	/**
     * Creates the CONFIDENCE function.
	 */
	public CONFIDENCE() {
        this.resultType = 1;
        this.argIndex = 0x0a;
        this.flags = 1;
	}

	
	@Override
	public final Object evaluate(
	        Spreadsheet ss,
	        Object[] args,
	        int col,
	        int row,
	        int listRecordIndex,
	        int argsIndex,
	        int thisFuncIndex,
	        byte originalOperType,
	        boolean virtual){
		try {
	    SingleValueFunction fn = getCacheD(ss);
	    
	    fn.setArgs(
	    		col, row, listRecordIndex
	            );
	   	Object arg1 = args[0];
	    Object arg2 = args[1];
	    Object arg3 = args[2];
	    double alpha =  fn.evaluateValue(arg1);
	    double stdDev =  fn.evaluateValue(arg2);
	    double size =  fn.evaluateValue(arg3);

	    // alpha must lie strictly inside 0..1, the deviation must be positive and the size at
	    // least 1 before truncation.
	    if (alpha<=0|| alpha>=1|| stdDev<=0|| size<1) {
	        throw new FunctionException((byte) 5);
	    }

	    // Mode 3 solves the standard normal CDF for alpha/2; that root is negative, so its
	    // magnitude is the two-sided z. The CDF is above alpha/2 on 0..1, so the left end expands:
	    // for alpha 0.05 it goes to -1.6, then -5.76, and the root is about -1.96.
	    double r = Math.abs( BETAINV.solveBrent( 0.0, 1.0, 1, 1, alpha * 0.5, 3 ) );
	    // Size is truncated to a whole number: z 1.96, deviation 2.5 and size 50 give 1.96
	    // * 2.5 / 7.071, about 0.693.
	    r = stdDev / Math.sqrt(Math.floor(size)) * r;
	    return new Double(r);
	    
	} catch (FunctionException functionException) {
        return new FormulaError(functionException.m_error);
    } catch (Throwable e) {
        return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
	}

    @Override
    public final int getArgCount() {
        return 1;
    }

	
    @Override
    public final int[] getArgKinds() {
		return argTypes;
	}
	
}
