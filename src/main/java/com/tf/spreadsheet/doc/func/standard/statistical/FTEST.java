/*
 * Computes the two-tailed F-test probability for two ranges from the ratio of their sample
 * variances. Both arguments are built with the same cached value collector. Ranges that are empty
 * or hold one repeated value are rejected before any variance is computed. The larger variance
 * goes in the numerator so the ratio is at least 1, and the tail from BETADIST.betaCdf is doubled
 * and folded back into [0, 1].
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

public class FTEST extends BaseFunction {
	/**
	 * Constructor. It defines function index and result type.
	 */
	public FTEST() {
		resultType = 1;
		emptyResult = FunctionConstants.REF_ERROR;
		argIndex = 2;
		flags = 17;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getArgCount() {
        return 1;
    }

    private static final int[] argumentTypes = 
    	{ 2, 
    	  2  };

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
        	ValueCollectorFunction a = getCacheA(doc);
            a.setArgs(col, 1028, 0);
            
            ArgIterator range1 = FormulaArgs.buildArgs(doc, col, new Object[] 
	            { args[0]}, a);
            ArgIterator range2 = FormulaArgs.buildArgs(doc, col, new Object[] 
	            { args[1]}, a);
            
            // This runs before the variances, so a zero variance never reaches the division below.
            // An empty range also reports true and ends here with code 1.
            if(allValuesEqual(range1) || allValuesEqual(range2)) {
            	throw new FunctionException((byte) 1);
            }

            // s1^2 and s2^2
            final double s1_Square=SampleStats.sampleVariance(range1);
            final double s2_Square=SampleStats.sampleVariance(range2);

            final int n1= range1.getSize();
            final int n2= range2.getSize() ;

            // f = s1^2/s2^2
            final double f;
            final double i;
            final double k;
            if(n1==0 || n2==0) {
            	throw new FunctionException((byte) 5);
            }
            // A single value has no sample variance, so each range needs at least two values.
            if(n1<2 || n2<2) {
            	throw new FunctionException((byte) 1);
            }
            // Ties take the else branch, where f is 1. i is the numerator's degrees of freedom and
            // k - 1 the denominator's.
            if(s1_Square>s2_Square) {
            	f = (s1_Square/s2_Square);
            	i = (double)(n1-1);
            	k = (double)n2;
            } else {
            	f = (s2_Square/s1_Square);
            	i = (double)(n2-1);
            	k = (double)n1;
            }

            // the two-tailed probability = BetaDist((k-1)/((k-1)+f*i), (k-1)/2, i/2)*2 (if that is larger than 1, it is 2-that value)
            double rst = BETADIST.betaCdf((k-1)*0.5, 0.5*i, (k-1)/(i*f+(k-1))) * 2f ;
            // Doubling a tail above 0.5 exceeds 1, so it is reflected as 2 minus the value.
            if(rst>1f) {
                rst = 2f-rst;
            } 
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

    /**
     * Reads the first value and compares each later readable value with it, returning false at the
     * first difference. It returns true for an empty range or one whose readable values are all
     * equal. In that all-equal case it stores the count of those values as the range's cached
     * size. A skipped first value raises code 2 instead of being passed over.
     */
    private static boolean allValuesEqual(ArgIterator range1) throws FunctionException {
	    ArgumentCursor range1_ac=range1.createCursor();
	    if(range1_ac.hasNext()) {
	    	try {
		    	final double zerothValue = range1_ac.nextDouble();
		    	int count=1;
		    	while(range1_ac.hasNext()) {
			    	try {
				    	final double anotherValue = range1_ac.nextDouble();
				    	if(zerothValue!=anotherValue) {
				    		return false;
				    	} else {
				    		count++;
				    	}
			    	} catch(SkipException e) {
			    		//Do Nothing
			    	}
		    	}
		    	range1.setCachedSize(count);
	    	} catch(SkipException e) {
	    		throw new FunctionException((byte) 2);
	    	}
	    }
	    return true;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isArray() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isRangeArg() {
        return false;
    }
}
