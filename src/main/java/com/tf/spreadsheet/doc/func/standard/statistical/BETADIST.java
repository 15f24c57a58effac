/*
 * Computes the cumulative beta distribution for x on an interval [A, B]. evaluate reads x, alpha
 * and beta, plus the optional bounds A (default 0) and B (default 1). betaCdfInRange checks these
 * values and rescales x to [0, 1], and betaCdf then forms the regularized incomplete beta from a
 * log-gamma prefactor and the continued fraction computed by betaContinuedFraction. Invalid input
 * or a non-finite result is reported as code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class BETADIST
    extends BaseFunction
{
    private static final int[] argTypes = {
        1, 1, 1, 1, 1
    };
    
    public BETADIST()
    {
        resultType = 1;
        argIndex = 28;
        flags = 1;
    }
    
    @Override
    public final int getArgCount()
    {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds()
    {
        return argTypes;
    }
    
    @Override
    public final Object evaluate(Spreadsheet inspreadsheet, Object args[], int rowNo, int colNo, int outsideRow,
                                 int outsideCol, int index, byte formulaType, boolean r)
    {
        try {
            SingleValueFunction p = BaseFunction.getCacheC(inspreadsheet);
            p.setArgs(rowNo, colNo, outsideRow);
            double x = p.evaluateValue(args[0]);
            double alpha = p.evaluateValue(args[1]);
            double beta = p.evaluateValue(args[2]);
            double A = 0.0D;
            // With four arguments only A is read and B stays at 1; a fifth argument, when present,
            // sets B.
            if (args.length >= 4) {
            	A = p.evaluateValue(args[3]);
            }
            double B = 1.0D;
            if (args.length == 5) {
                p.setFlagB(true);
            	B = p.evaluateValue(args[4]);
            }
            return new Double(betaCdfInRange(x, alpha, beta, A, B));
        } catch (FunctionException fexc) {
            return new FormulaError(fexc.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * The prefactor is exp(lnΓ(α+β) − lnΓ(α) − lnΓ(β) + α·ln x + β·ln(1−x)). At x = 0 or x = 1 it
     * stays 0, so for positive α and β an input of 0 gives 0, and an input of 1 takes the else
     * branch and gives 1.
     */
    public synchronized static double betaCdf(double alpha, double beta, double x)
    {
        double beta_cdf = 0.0D;
        try
        {
            double beta_pdf = 0.0D;
            if (x != 0.0D && x != 1.0D)
            {
                beta_pdf = GAMMALN.gammaLn(alpha + beta) - GAMMALN.gammaLn(alpha) - GAMMALN.gammaLn(beta);
                beta_pdf += Math.log(x) * alpha;
                double b = 1.0D - x;
                beta_pdf += Math.log(b) * beta;
                beta_pdf = Math.exp(beta_pdf);
            }
            // Below (α + 1) / (α + β + 2) the fraction is used directly. Above that point the code
            // uses the symmetry 1 − I_(1−x)(β, α), with the arguments swapped.
            if (x < (alpha + 1.0D) / ((alpha + beta) + 2D))
            {
                beta_cdf = (beta_pdf * betaContinuedFraction(alpha, beta, x)) / alpha;
            } else
            {
                beta_cdf = betaContinuedFraction(beta, alpha, 1.0D - x);
                beta_cdf = 1.0D - (beta_pdf * beta_cdf) / beta;
            }
        }
        catch (Exception e) { }
        return beta_cdf;
    }

    /**
     * Evaluates the continued fraction with a Lentz-style recurrence, applying the even term and
     * then the odd term on each turn. Any denominator smaller than FPMIN is replaced by FPMIN so
     * that no division by zero occurs. The loop stops once the last factor is within EPS of 1, or
     * after 100 turns, and returns the current h either way.
     */
    private synchronized static double betaContinuedFraction(double a, double b, double x)
    {
        int ITMAX = 100;
        double EPS = 1E-007D;
        double FPMIN = 1.401298464324817E-045D;
        double g = a + b;
        double am = a - 1.0D;
        double ap = a + 1.0D;
        double c = 1.0D;
        double d = 1.0D - (g * x) / ap;
        if (Math.abs(d) < FPMIN)
        {
            d = FPMIN;
        }
        d = 1.0D / d;
        double h = d;
        for (int m = 1; m <= ITMAX; m++)
        {
            double m2 = 2 * m;
            double bc = (double)m * (b - (double)m) * x / ((am + m2) * (a + m2));
            d = 1.0D + bc * d;
            if (Math.abs(d) < FPMIN)
            {
                d = FPMIN;
            }
            c = 1.0D + bc / c;
            if (Math.abs(c) < FPMIN)
            {
                c = FPMIN;
            }
            d = 1.0D / d;
            h *= d * c;
            bc = -(a + (double)m) * (g + (double)m) * x / ((a + m2) * (ap + m2));
            d = 1.0D + bc * d;
            if (Math.abs(d) < FPMIN)
            {
                d = FPMIN;
            }
            c = 1.0D + bc / c;
            if (Math.abs(c) < FPMIN)
            {
                c = FPMIN;
            }
            d = 1.0D / d;
            double del = d * c;
            h *= del;
            if (Math.abs(del - 1.0D) < EPS)
            {
                break;
            }
        }
        return h;
    }

    private synchronized static double betaCdfInRange(double X, double alpha, double beta, double A, double B)
    	throws FunctionException
    {
        // Since X must satisfy A ≤ X ≤ B, an interval with A above B is always rejected. A = B is
        // rejected as well, because it would make the division below a division by zero.
        if (alpha <= 0.0D || beta <= 0.0D || X < A || X > B || A == B) {
        	throw new FunctionException((byte) 5);
        }
        // Example: X = 2, A = 1 and B = 3 give (2 − 1) / (3 − 1) = 0.5.
        double val = (X - A) / (B - A);
        val = betaCdf(alpha, beta, val);
        if (Double.isInfinite(val) || Double.isNaN(val)) {
        	throw new FunctionException((byte) 5);
        }
        return val;
    }
}
