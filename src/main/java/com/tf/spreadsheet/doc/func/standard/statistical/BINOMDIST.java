/*
 * Evaluates the binomial distribution for a formula. evaluate reads the success count, trial count
 * and success probability through the sheet's cached SingleValueFunction, and the cumulative flag
 * through the cached CriterionFunction. binomialSum then checks the ranges and adds up binomial
 * terms. A FunctionException becomes a FormulaError with its code; any other failure is logged and
 * returned as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriterionFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * BINOMial DISTribution<br/>
 *
 * BINOMDIST(number_s, trials, probability_s, cumulative)<br/>
 *
 * Sum of C(trials, k) * probability_s ^ k * (1 - probability_s) ^ (trials - k).
 */
public class BINOMDIST extends BaseFunction {
	/** Arguments of this function. */
	private static final int[] argTypes = new int[] { 1, 1, 1, 1 };

	/**
	 * Creates the BINOMDIST function
	 */
	public BINOMDIST() {
		this.resultType = 1;
	    this.argIndex = 0x23;
		this.flags = 9;
		    }
	
	@Override
	public final Object evaluate(Spreadsheet ss, Object[] args, int col, int row, int listRecordIndex, int argsIndex, int thisFuncIndex, byte originalOperType, boolean virtual) {
		try {
	    SingleValueFunction fn = getCacheD(ss);
	    
	    fn.setArgs(col, row, listRecordIndex);
	    double _threshold = fn.evaluateValue(args[0]);
	    int threshold = toInt(Double.valueOf(_threshold));
	    double _members = fn.evaluateValue(args[1]);
	    int members = toInt(Double.valueOf(_members));
	    double successProbability = fn.evaluateValue(args[2]);
	    
	    // The cumulative argument goes through the criterion evaluator so that it comes back as a
	    // boolean, not as a number.
	    CriterionFunction fn2 = getCacheH(ss);
	    fn2.setArgs(col, row, listRecordIndex);
	    boolean cumulative = fn2.evaluate(args[3]);
	    
	    return new Double(binomialSum(threshold, members, successProbability, cumulative));
		} catch (FunctionException functionException) {
            return new FormulaError(functionException.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
	}

	/**
	 * Returns the probability of exactly threshold successes, or of at most threshold
	 * successes when cumulative is set.
	 * @throws FunctionException
	 */
	private static double binomialSum(int threshold, int members, double successProbability, boolean cumulative) throws FunctionException
	{
	    // The success count must lie between 0 and the number of trials inclusive; anything else
	    // is error code 5.
	    if ( (threshold < 0L) || (members < threshold) )
	        throw new FunctionException((byte) 5);

	    if (successProbability < 0.0 || successProbability > 1.0)
	    	throw new FunctionException((byte) 5);
	    
	    double r = 0.0;

	    // Starting at 0 adds every term up to the threshold, giving P(X ≤ threshold); starting at
	    // the threshold makes one pass, giving P(X = threshold). With threshold 2, 4 trials, p 0.5
	    // and a count of 6 for k = 2, the single term is 6 × 0.25 × 0.25 = 0.375.
	    int k = cumulative ? 0 : threshold;
	    
	    for ( ; k <= threshold; ++k )
	    {
	        double combinationsCount = Combination.combination( k, members );
	        double c = combinationsCount * Math.pow( successProbability, k ); // successProbability to the k-th power.

	        c = c * Math.pow( 1.0 - successProbability, members - k );

	        r += c;
	    }
	    // A sum that overflowed or became undefined is reported as error code 5 instead of being
	    // returned as a non-finite number.
	    if ((Double.isInfinite(r))||Double.isNaN(r)) {
	    	throw new FunctionException((byte) 5);
	    }
	    return r;
	}


	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}
}
