/*
 * Evaluates the Weibull distribution at x with shape alpha and scale beta, either as the
 * cumulative probability 1 - exp(-(x/beta)^alpha) or as the density. evaluate reads the three
 * numbers through a single-value function and the cumulative flag through a criterion function,
 * then calls computeWeibull. Out-of-domain inputs and infinite or NaN results throw code 5. A
 * FunctionException becomes a FormulaError, and any other throwable is logged and mapped to code
 * 2.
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

public class WEIBULL extends BaseFunction{
	@Override
	public final Object evaluate(Spreadsheet refSpreadsheet, Object[] operands,
			int refSheetIndex, int column, int row, int startColumn,
			int startRow, byte extCode, boolean ddeIncr)
	{
		try {
			SingleValueFunction valueFunction1 = BaseFunction.getCacheD(refSpreadsheet);
			valueFunction1.setArgs(refSheetIndex, column, row);
			double x = valueFunction1.evaluateValue(operands[0]);
			double alpha = valueFunction1.evaluateValue(operands[1]);
			double beta = valueFunction1.evaluateValue(operands[2]);
			
			CriterionFunction eval = BaseFunction.getCacheH(refSpreadsheet);
			eval.setArgs(refSheetIndex, column, row);
			boolean cumulative = eval.evaluate(operands[3]);

			return new Double(computeWeibull(x, alpha, beta, cumulative));
		} catch (FunctionException fe){
    		return new FormulaError(fe.m_error);
        } catch (Throwable t) {
        	return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
	}
	
	/**
     * Compute WEIBULL function.
     * @param x Value at which to evaluate the distribution.
     * @param alpha Distribution parameter.
     * @param beta Distribution parameter.
     * @param cumulative If true, compute cumulative distribution, 
     *                   otherwise compute probability density.
     * @return the Weibull Distribution function evaluated at <code>x</code>
     */
    private static double computeWeibull(double x, double alpha, double beta, boolean cumulative) throws FunctionException {
    	double result = 0;
    	
    	synchronized (WEIBULL.class) {
    		// x may be 0, but alpha and beta must both be positive.
    		if (x < 0 || alpha <= 0 || beta <= 0) {
    			throw new FunctionException((byte) 5);
    		}

    		// With alpha 1 the distribution is exponential with mean beta. For x = 2 and beta = 2,
    		// this gives 1 - e^-1 = 0.632 cumulative or 0.5 * e^-1 = 0.184 density.
    		if (alpha == 1.0) {
    			double invBeta = 1.0 / beta;
    			double expMinusXBeta = Math.exp(-invBeta * x);
    			
    			if (cumulative) {
    				result = 1.0 - expMinusXBeta;
    			} else {
    				result = invBeta * expMinusXBeta;
    			}
    		} else {
    			// For example, alpha 2, beta 1 and x 1 give xdb 1, so the cumulative value is
    			// 0.632 and the density is 2 * 1 * e^-1 = 0.736.
    			double xdb = Math.pow((x / beta), alpha);
    			
    			// Without this check, an infinite xdb would make exp return 0 and the cumulative
    			// result would come out as exactly 1.
    			if (Double.isInfinite(xdb) || Double.isNaN(xdb)) {
    				throw new FunctionException((byte) 5);
    			}
    			
    			double exp = Math.exp(-xdb);

    			if (cumulative) {
    				result = 1.0 - exp;
    			} else {
    				// At x = 0 with alpha below 1, Math.pow(x, alpha - 1) is infinite, and the
    				// check below turns that into code 5.
    				result = (alpha / Math.pow(beta, alpha)) * Math.pow(x, alpha - 1.0) * exp;
    			}
    		}

    		if (Double.isInfinite(result) || Double.isNaN(result)) {
    			throw new FunctionException((byte) 5);
    		}
    	}
    	
		return result;
	}
	
	private static final int paramTypes57[] = new int[] { 1, 1, 1, 1 };

	@Override
	public final int[] getArgKinds() {
		return paramTypes57;
	}

	@Override
	public final int getArgCount() {
		return 1;
	}
	
	public WEIBULL() {
		resultType = 1;
		argIndex = 35;
		flags = 9;
	}
}
