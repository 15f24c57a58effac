package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class GAMMAINV extends BaseFunction {
	/**
	 * Constructor. It defines function index and result type.
	 */
	public GAMMAINV() {
		resultType = 1;
		argIndex = 10;
		flags = 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getArgCount() {
		return 1;
	}

	private static final int[] argumentTypes = { 1,
			1, 1 };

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
	public final Object evaluate(Spreadsheet doc, Object[] args, int col, int row,
			int boxIndex, int width, int height, byte mode, boolean calc) {
		try {
			SingleValueFunction d = getCacheD(doc);
			d.setArgs(col, row, boxIndex);

			final double p = d.evaluateValue(args[0]);
			final double alpha = d.evaluateValue(args[1]);
			final double beta = d.evaluateValue(args[2]);

			return new Double(gammaInverse(p, alpha, beta));

		} catch (FunctionException ex) {
			return new FormulaError(ex.m_error);
		} catch (Throwable ex) {
			return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
		}
	}

	/**
	 * Secant Method
	 * 
	 * gammaInverseResidual(p, x_guess, alpha, beta) = gammaDistribution(x_guess, alpha, beta, true) - p;
	 * gammaInverseResidual updates the residual between x_guess and the result. if p=0, x=0 -> residual=0.  if p=1, x=infinity -> residual=0.
	 * 
	 * Two distinct initial guesses of x, p_x_0 and p_x_1, are required.
	 * @param p		a probability value
	 * @param alpha	gamma distribution shape parameter
	 * @param beta	beta parameter
	 * @return inverse of gamma distribution 
	 * @throws FunctionException when calculation failed.
	 */
	private static double gammaInverse(double p, double alpha, double beta) throws FunctionException {
		// Two fixed, distinct starting points, so the first secant slope has a nonzero
		// denominator.
		double p_x_0 = 9.12345;
		double p_x_1 = 1.54321;

		double p_y_0 = gammaInverseResidual(p, p_x_0, alpha, beta);
		double p_y_1 = gammaInverseResidual(p, p_x_1, alpha, beta);
		
		double p_x_2 = 0;
		
		// There are at most 99 secant steps, stopping once an update is below 3e-7 in absolute
		// terms. If that never happens, the last estimate is returned without an error.
		for (int i=1; i<100; i++) {
			// If an iterate falls below zero, GAMMADIST rejects it and the whole evaluation fails
			// with code 5.
			p_x_2 = p_x_1 - (p_x_1-p_x_0)*p_y_1/(p_y_1-p_y_0);
			if (!(Math.abs(p_x_2-p_x_1)<3e-7)) {
				p_y_0 = p_y_1;
				p_y_1 = gammaInverseResidual(p, p_x_2, alpha, beta);
				p_x_0 = p_x_1;
				p_x_1 = p_x_2;
			} else {
				break;
			}
		}
		return p_x_2;
	}
	
	private static double gammaInverseResidual(double p, double x_guess, double alpha, double beta) throws FunctionException {
		return GAMMADIST.gammaDistribution(x_guess, alpha, beta, true) - p;
	}
}
