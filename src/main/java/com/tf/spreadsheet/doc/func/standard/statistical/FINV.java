package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class FINV extends BaseFunction {
    /**
     * Constructor. It defines function index and result type.
     */
    public FINV() {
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

            double p     = d.evaluateValue(args[0]);
            double df1 = d.evaluateValue(args[1]);
            double df2 = d.evaluateValue(args[2]);

            return new Double(inverseF(p, df1, df2));

        } catch (FunctionException ex) {
            return new FormulaError(ex.m_error);
        } catch (Throwable ex) {
        	return ErrorValue.logErrorAndCreateFormulaError(ex, TFLog.Category.CALC, ex, (byte) 2);
        }
    }

    /**
     * Inverse of the right-tailed F distribution.
     *
     * The right tail of the F distribution at x is evaluated through the regularized
     * incomplete beta function as BETADIST(df2/2, df1/2, df2/(df1*x + df2)).
     * The root of (right tail - p) is first bracketed by widening the interval [0, 1],
     * then refined with Brent's method.
     *
     * @param p in [0, 1]
     * @param df1 in [1, 1E10]
     * @param df2 in [1, 1E10]
     * @return inverse F distribution
     * @throws FunctionException
     */
    private static double inverseF(double p, double df1, double df2) throws FunctionException {
    	if(p<0 || p>1 || df1<1 || df1>1E10 || df2<1 || df2>1E10) {
    		throw new FunctionException((byte) 5);
    	}
    	
    	// The degrees of freedom go through toLong, and only n1 and n2 are used below, not the raw
    	// df1 and df2.
    	final long n1 = toLong(df1);
    	final long n2 = toLong(df2);
    	
    	// A probability of 0 means an infinite x, which is approximated by one billion.
    	if(p==0) {
    		return 1E9;
    	}
    	if(p==1) {
    		return 0;
    	}
    	
    	// At x = 0 the beta argument is n2/n2 = 1, and at x = 1 it is n2/(n1+n2); for example, n1
    	// = n2 = 4 gives 0.5.
    	double fa = BETADIST.betaCdf(n2 * 0.5, n1 * 0.5, n2 / (n1 * 0.0 + n2))-p;
    	double fb = BETADIST.betaCdf(n2 * 0.5, n1 * 0.5, n2 / (n1 * 1.0 + n2))-p;
    	double pa = 0;
    	double pb = 1;
    	
    	// Widen the interval [pa, pb] until it brackets the root.
    	int iterCount;
		// Each pass moves the end with the smaller residual away from the other end by 1.6 times
		// the width. For example, [0, 1] widened at pb becomes [0, 2.6].
		for (iterCount = 1; iterCount<=100 && !(fa*fb < 0); iterCount++) {
			if (Math.abs(fa)<Math.abs(fb)) {
				pa=pa+1.6*(pa-pb);
				fa=BETADIST.betaCdf(n2 * 0.5, n1 * 0.5, n2 / (n1 * pa + n2))-p;
			} else {
				pb=pb+1.6*(pb-pa);
				fb=BETADIST.betaCdf(n2 * 0.5, n1 * 0.5, n2 / (n1 * pb + n2))-p;
			}
		}
		// No sign change after 100 widenings fails with code 5.
		if (iterCount>100) {
			throw new FunctionException((byte) 5);
		}
		
		// Brent's method on the bracketing interval.
		double e = 0;
		double d = 0;
		double fc = fb;
		double pc = pb;

		iterCount = 1;
		while (iterCount<=100) {
			// This keeps pc on the opposite side of the root from pb, so [pb, pc] always brackets
			// it.
			if ((fb>0 && fc>0) || (fb<0 && fc<0)) {
				pc=pa;
				fc=fa;
				e=pb-pa;
				d=e;
			}
			// This swap makes pb the point with the smallest residual.
			if (Math.abs(fc)<Math.abs(fb)) {
				pa=pb;
				pb=pc;
				pc=pa;
				fa=fb;
				fb=fc;
				fc=fa;
			}
			// The tolerance is relative plus absolute. For example, pb = 2 gives 1.25e-6.
			double delta = Math.abs(pb)*6e-7+5e-8;
			double m=(pc-pb)*0.5;
			if (Math.abs(m)<=delta || fb==0) {
				break;
			}
			double step;
			// Interpolate only while the step before last was larger than the tolerance and the
			// residual is shrinking. When pa == pc this is a secant step, otherwise inverse
			// quadratic.
			if (Math.abs(e)>=delta && Math.abs(fa)>Math.abs(fb)) {
				double s=fb/fa;
				double p_, q_;
				if (pa==pc) {
					p_= m*2*s;
					q_= 1-s;
				} else {
					double t=fa/fc;
					double r=fb/fc;
					p_= ((t-r)*(m*2*t)-(pb-pa)*(r-1))*s;
					q_=(t-1)*(r-1)*(s-1);
				}
				if (p_>0) {
					q_=-q_;
				}
				p_=Math.abs(p_);
				double t = 3*m*q_ - Math.abs(delta*q_);
				double t_=Math.abs(e*q_);
				double q_p2 = (t<t_) ? t : t_;
				// Accept the interpolated step only if it stays well inside the bracket and
				// shrinks faster than the step before last. Otherwise bisect.
				if (2*p_< q_p2) {
					step=p_/q_;
				} else {
					d=m;
					step=d;
				}
			} else {
				d=m;
				step=d;
			}
			pa=pb;
			fa=fb;
			// A step smaller than the tolerance is replaced by one tolerance toward pc, so pb
			// always moves.
			if (Math.abs(step)>delta) {
				pb=pb+step;
			} else {
				pb=pb+((m>0)?Math.abs(delta):-Math.abs(delta));
			}
			fb=BETADIST.betaCdf(n2 * 0.5, n1 * 0.5, n2 / (n1 * pb + n2))-p;
			iterCount++;
			e=d;
			d=step;
		}
		
		// No convergence within 100 steps fails with code 5.
		if (iterCount>100) {
			throw new FunctionException((byte) 5);
		}
    	return pb;
    }
}
