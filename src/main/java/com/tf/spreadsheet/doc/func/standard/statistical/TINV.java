/*
 * Finds the t value whose two-tailed probability equals a given probability for given degrees of
 * freedom. evaluate reads both arguments through the cached single-value evaluator and calls
 * computeInverseT. That method first widens a starting interval until the residual betaCdf(...) -
 * probability changes sign across it. It then narrows the interval with Brent's method, mixing
 * inverse quadratic interpolation, secant steps and bisection. Each phase stops after 100 passes;
 * running out of passes, an out-of-range argument or a non-finite root gives error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.func.FunctionMath;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class TINV extends BaseFunction {
    private static final int[] paramTypes = new int[] { 1, 1 };

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet,
     *      java.lang.Object[], int, int, int, int, int, byte, boolean) */
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] arguments,
                                 int currentRow, int currentCol,
                                 int previousRow, int previousCol,
                                 int functionIndex, byte treeWalk,
                                 boolean noRecovery) {
        try {
            final SingleValueFunction f = BaseFunction.getCacheC(spreadsheet);
            f.setArgs(currentRow, currentCol, previousRow);
            f.setFlagB(true);
            return new Double(computeInverseT(f.evaluateValue(arguments[0]), 
                f.evaluateValue(arguments[1])));
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds() */
    @Override
    public final int[] getArgKinds() {
        return paramTypes;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount() */
    @Override
    public final int getArgCount() {
        return 1;
    }

    public TINV() {
        super();
        resultType = 1;
        argIndex = 1;
        flags = 1;
    }

    /**
     * Finds the t value for the given two-tailed probability with Brent's root-finding method.
     * 
     * @param tailProbability the probability
     * @param dof the degrees of freedom
     * @return the root
     * @throws FunctionException if an argument is out of range or no root is found
     */
    private static double computeInverseT(final double tailProbability,
                                          final double dof)
        throws FunctionException {

        // Degrees of freedom below 1 or a probability outside 0..1 are rejected with code 5 before
        // any search.
        if ((dof < 1) || (tailProbability < 0.0) || (tailProbability > 1.0)) {
            throw new FunctionException((byte) 5);
        }
        // The bracketing loop and the Brent loop share this limit, each counting from 1 again.
        final int MAXIT = 100;

        int iter;

        // beta1 and beta2 are the interval ends; b1 and b2 hold the residual at each, and a root
        // lies between them once their signs differ.
        double beta1 = 0.0, beta2 = 1.0;// initial range

        double b1 = BETADIST.betaCdf(dof, 0.5, dof / (dof + 0.0)) - tailProbability;
        double b2 = BETADIST.betaCdf(dof * 0.5, 0.5, dof / (dof + 1.0)) - tailProbability;

        // Expand the interval until the root is bracketed.
        for (iter = 1;; iter++) {
            // Stops as soon as the residuals differ in sign; if that never happens, iter ends at
            // MAXIT + 1 and the check after the loop throws.
            if (iter > MAXIT || b1 * b2 < 0.0) {
                break;
            }
            // Expand towards the smaller function value
            if (Math.abs(b1) < Math.abs(b2)) {
                beta1 = FunctionMath.scaledDifferencePlus(beta1, beta2, 1.6, beta1);
                b1 = BETADIST.betaCdf(dof, 0.5,
                    FunctionMath.divideAffine(beta1, beta1, dof, dof)) - tailProbability;
            } else {
                beta2 = FunctionMath.scaledDifferencePlus(beta2, beta1, 1.6, beta2);
                b2 = BETADIST.betaCdf(dof * 0.5, 0.5,
                    FunctionMath.divideAffine(beta2, beta2, dof, dof)) - tailProbability;
            }
        }
        if (iter > MAXIT) {
            throw new FunctionException((byte) 5);
        }
        // c starts equal to beta2, so on the first pass the same-sign test below resets c to beta1
        // unless b2 is exactly 0. d holds the last step size and e the one before it.
        double c = beta2, fc = b2, d = 0.0, e = 0.0;
        double p, q, r, s, tol1, xm, min1, min2;
        double xroot = 0.0;
        for (iter = 1; iter <= MAXIT; iter++) {
            if ((b2 > 0.0 && fc > 0.0)
                || (b2 < 0.0 && fc < 0.0)) {
                // The root is not between beta2 and c: restart the bracket from beta1.
                c = beta1;
                fc = b1;
                d = e = beta2 - beta1;
            }
            // Swaps so that beta2 holds the end with the smaller residual, the current best
            // estimate, while c stays on the other side of the root.
            if (Math.abs(fc) < Math.abs(b2)) {
                beta1 = beta2;
                beta2 = c;
                c = beta1;
                b1 = b2;
                b2 = fc;
                fc = b1;
            }

            // Convergence check.
            tol1 = Math.abs(beta2) * 6e-07 + 5e-08;
            // tol1 mixes a relative and an absolute part: for beta2 = 2 it is 2*6e-7 + 5e-8 =
            // 1.25e-6. xm is half the signed distance from beta2 to c, the bisection step.
            xm = 0.5 * (c - beta2);

            // An exact zero residual also ends the search. xroot is set only here, so every other
            // exit must throw.
            if ((Math.abs(xm) <= tol1) || (b2 == 0.0)) {
                xroot = beta2;
                break;
            }

            // Interpolation is tried only if the step before last was at least tol1 and the
            // residual shrank on the last step.
            if (Math.abs(e) >= tol1 && Math.abs(b1) > Math.abs(b2)) { // attempt inverse
                // quadratic interpolation
                s = b2 / b1;
                // With only two distinct points (beta1 == c) this is a secant step; otherwise
                // three points give inverse quadratic interpolation.
                if (beta1 == c) {
                    p = 2.0 * xm * s;
                    q = 1.0 - s;
                } else {
                    q = b1 / fc;
                    r = b2 / fc;
                    p = s * (2.0 * xm * q * (q - r) - (beta2 - beta1) * (r - 1.0));
                    q = (q - 1.0) * (r - 1.0) * (s - 1.0);
                }
                // The sign is moved into q so that p is non-negative and d = p / q carries the
                // direction.
                if (p > 0.0)
                    q = -q;
                p = Math.abs(p);

                min1 = 3.0 * xm * q - Math.abs(tol1 * q);
                min2 = Math.abs(e * q);

                // The step is accepted only if it lands well inside the bracket (min1) and is
                // under half the step before last (min2); otherwise the search bisects.
                if (2.0 * p < ((min1 < min2) ? min1 : min2)) {
                    // Accept interpolation
                    e = d;
                    d = p / q;
                } else {
                    // Interpolation failed, use bisection.
                    d = xm;
                    e = d;
                }
            } else {
                // Bounds decreasing too slowly, use bisection.
                d = xm;
                e = d;
            }
            // Move last bound and compute the new point.
            beta1 = beta2;
            b1 = b2;
            // Steps smaller than tol1 are replaced by a tol1 step towards c, so each pass moves
            // beta2 by at least tol1.
            if (Math.abs(d) > tol1) {
                beta2 += d;
            } else {
                beta2 += (xm > 0.0 ? Math.abs(tol1)
                    : -Math.abs(tol1));
            }
            // The residual is recomputed at the new estimate before the next pass tests the
            // bracket again.
            b2 = BETADIST.betaCdf(dof * 0.5, 0.5,
                FunctionMath.divideAffine(beta2, beta2, dof, dof)) - tailProbability;
        }

        // Reached only when the loop ran MAXIT passes without converging, in which case xroot
        // would still be 0.0.
        if (iter > MAXIT) {
            throw new FunctionException((byte) 5);
        }

        if (Double.isInfinite(xroot) || Double.isNaN(xroot)) {
            throw new FunctionException((byte) 5);
        }
        return xroot;
    }
}
