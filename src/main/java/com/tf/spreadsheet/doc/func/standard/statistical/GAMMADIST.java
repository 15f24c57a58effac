/*
 * Evaluates the gamma distribution for x with shape alpha and scale beta, as either its density or
 * its cumulative value. evaluate reads the three numbers through the cached single-value evaluator
 * and the cumulative flag through the cached criterion evaluator, then calls gammaDistribution.
 * GAMMAINV also calls gammaDistribution repeatedly as its residual. Invalid input and non-finite
 * results give code 5, and other throwables are logged and mapped to code 2.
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

 public class GAMMADIST extends BaseFunction {
	    /**
	     * Constructor. It defines function index and result type.
	     */
	    public GAMMADIST() {
	        resultType = 1;
	        argIndex = 35;
	        flags = 9;
	    }

	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    public final int getArgCount() {
	        return 1;
	    }
	    
	    private static final int[] argumentTypes = 
	    		{ 1,
	    		1,
	    		1,
	    		1};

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
	    public final Object evaluate(Spreadsheet doc, Object[] args,
	            int col, int row, int boxIndex,
	            int width, int height, byte mode, boolean calc) {
	        try {
	            SingleValueFunction d = getCacheD(doc);
	            d.setArgs(col, row, boxIndex);

	        	final double x =  d.evaluateValue(args[0]);
	        	final double alpha =  d.evaluateValue(args[1]);
	        	final double beta =  d.evaluateValue(args[2]);
	        	
	            CriterionFunction criterion = getCacheH(doc);
	            criterion.setArgs(col, row, boxIndex);
	            boolean cumulative = criterion.evaluate(args[3]);

	            return new Double(gammaDistribution(x, alpha, beta, cumulative));

	        } catch (FunctionException ex) {
	            return new FormulaError(ex.m_error);
	        } catch (Throwable ex) {
	        	return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
	        }
	    }

		public static final double gammaDistribution(double x, double alpha,
				double beta, boolean cumulative) throws FunctionException {
			// The whole computation holds the class lock, so concurrent calls run one at a time;
			// the GAMMALN class lock taken inside gammaLn nests within it.
			synchronized(GAMMADIST.class) {
		    	// x must be non-negative, and both parameters must be strictly positive.
		    	if(x<0 || alpha<=0 || beta<=0) {
		    		throw new FunctionException((byte) 5);
		    	}
		    	// x = 0 returns 0 in both cumulative and density mode without evaluating either
		    	// formula, except the density with alpha = 1, which is 1/beta.
		    	if(x==0) {
		    		if(!cumulative && alpha==1) {
		    			return 1/beta;
		    		}
		    		return 0;
		    	}
		    	
		    	double rst;
		    	
		    	// The cumulative branch scales x by beta and passes it, with alpha, to
		    	// BETAINV.upperIncompleteBeta.
		    	if(cumulative) {
		    		// Cumulative Distribution Function
		    		// Let beta=theta
		    		rst = BETAINV.upperIncompleteBeta(alpha, x/beta);
		    	} else {
		    		// Probability Density Function
		    		double denominator=Math.pow(beta, alpha) * Math.exp( GAMMALN.gammaLn(alpha) );
		    		// Together with the denominator this is x^(alpha-1) e^(-x/beta) / (beta^alpha
		    		// Γ(alpha)), with Γ(alpha) recovered as exp of gammaLn. Example: x = 2, alpha
		    		// = 1, beta = 2 gives 0.3679 / 2 ≈ 0.1839.
		    		double numerator=Math.pow(x, alpha-1) * Math.exp(-(x/beta));
		    		rst = numerator/denominator;
		    	}
		    	
		    	// Overflow in pow or exp can leave an infinite or NaN quotient, which is reported
		    	// as code 5 rather than returned.
		    	if(Double.isInfinite(rst) || Double.isNaN(rst)) {
		    		throw new FunctionException((byte) 5);
		    	}
		    	return rst;
			}
		}
}
