package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * BETA INVerse<br/>
 *
 *  BETAINV(probability,alpha,beta,A,B)<br/>
 *  <br/>
 *  - probability is between 0 and 1 (exclusive)<br/>
 *  - distribution parameter alpha must by valid value(&gt;0)<br/>
 *  - distribution parameter beta must by valid value(&gt;0)<br/>
 *  - optional parameter A is the lower bound to the interval of X.<br/>
 *  - optional parameter B is the upper bound to the interval of X.<br/>
 *
 */
public class BETAINV extends BaseFunction {
	/** Arguments of this function. */
	private final static int[] argTypes = new int[] { 1, 1, 1, 1, 1 };
	
	/**
	 * Creates the BETAINV function
	 */
	public BETAINV() {
		this.resultType = 1;
	    this.argIndex = 0x1c;
		this.flags = 1;
	}
	

//  Partial gamma function
	private static final double EPS = 1e-7;
	/**
	 * Both gamma helpers stop after this many terms; the series then returns 0 and the continued
	 * fraction keeps its last value.
	 */
	private static final int ITMAX = 100;
	/**
	 * Smallest positive double; it replaces near-zero denominators in the continued fraction so
	 * that 1/d and an/c stay finite.
	 */
	private static final double FPMIN = Double.MIN_VALUE;
	/**
     * Returns the regularized lower incomplete gamma function P(a, x).
	 * @param a             Shape parameter, must be positive.
	 * @param x             Upper limit of integration.
	 * @return              Returns the calculated value.
	 */
	public static double upperIncompleteBeta(double a, double x) {
        // Below a + 1 the series is used directly; above it the continued fraction gives the
        // complement, so 1 minus it is returned. All helpers here lock the same class object.
        synchronized(BETAINV.class){
	    if (x < a + 1)
		    return betaSeries(a, x);
	    else
		    return 1 - betaContinuedFraction(a, x);
        }
	}
	
	
	/**
     * Returns the regularized upper incomplete gamma function Q(a, x).
	 * @param a             Shape parameter, must be positive.
	 * @param x             Lower limit of integration.
	 * @return              Returns the calculated value.
	 */
	public static double incompleteBeta(double a, double x) {
        synchronized(BETAINV.class){
	    // This mirrors upperIncompleteBeta with the same split at a + 1, so the two always sum to
	    // 1 for the same a and x.
	    if (x < a + 1)
		    return 1 - betaSeries(a, x);
	    else
		    return betaContinuedFraction(a, x);
        }
	}
	
	
	/**
	 * Returns the area under the normal curve from -infinity to x. x is normally distributed
     * with mean m and standard deviation s.
	 * @param m             The mean of the normal distribution..
	 * @param s             The standard deviation of the normal distribution.
	 * @param x             Upper limit of integration.
	 * @return              Returns the calculated value.
	 */
	public static double normalCdf(double m, double s, double x) {
        double v;
        synchronized(BETAINV.class){
	    // P(0.5, v*v/2) is the mass within |v| deviations of the mean, so it is signed by v and
	    // mapped into 0..1 below. For x equal to m, v is 0, the series returns 0 and the result is
	    // 0.5.
	    v = (x - m) / s;
	    double halfSquare = v * v * 0.5;
	    if (v < 0)
            v = -upperIncompleteBeta( 0.5, halfSquare );
        else
		    v = upperIncompleteBeta( 0.5, halfSquare );
        }	
        v = 0.5 * v + 0.5;
        return v;
	}
	
	
	@Override
	public final Object evaluate(Spreadsheet ss, Object[] args, int col, int row, int listRecordIndex, int argsIndex, int thisFuncIndex, byte originalOperType, boolean virtualValue){
		try {
	    SingleValueFunction fn = getCacheD(ss);
	    fn.setArgs(col, row, listRecordIndex);
	   	Object arg1 = args[0];  // probability
	    Object arg2 = args[1];  // alpha
	    Object arg3 = args[2];  // beta
	    Object arg4; // A (optional)
	    Object arg5; // B (optional)
	    double probability =  fn.evaluateValue(arg1);
	    double alpha =  fn.evaluateValue(arg2);
	    double beta =  fn.evaluateValue(arg3);

		// Without A and B the bounds are 0 and 1, so the root is returned unscaled. A and B are
		// evaluated like the first three.
		double A = 0.0;
	    double B = 1.0;
	    if (args.length >= 4) {
	    	arg4 = args[3];    
	    	A = fn.evaluateValue(arg4);
	    }
	    if (args.length == 5) {
	    	arg5 = args[4];   
	    	fn.setFlagB(true); 
	    	B = fn.evaluateValue(arg5);
	    }
	    return new Double(scaledBetaInverse(probability, alpha, beta, A, B));
		} catch (FunctionException functionException) {
            return new FormulaError(functionException.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
	}
	
	
	
	/**
	 * Evaluates scaled inverse of the beta function.
	 * @param p the cumulative probability
	 * @param alpha first parameter of the distribution
	 * @param beta second parameter of the distribution
	 * @param A first bound
	 * @param B second bound
	 * @return the inverse function value
	 */
    private static double scaledBetaInverse( double p, double alpha, double beta, double A, double B) throws FunctionException
	{
	    double r;
        synchronized(BETAINV.class){
		    // p must lie strictly inside 0..1 and A below B.
		    if (alpha <= 0 || beta <= 0 || p <= 0 || p >= 1 || A >= B) {
		        throw new FunctionException((byte) 5);
		    }
		    // Mode 0 searches BETADIST.betaCdf with scale 1, so r is a root on the unit interval.
		    r = solveBrent(alpha, beta, 1, 1, p, 0);
	    }
	    // Maps the unit root into A..B: r 0.25 with A 2 and B 6 gives 3.
	    return A + (r * (B-A));  //scale the result
	}

	
	/**
	 * Finds x in [0, 1] (expanding the interval if needed) so that the distribution
	 * selected by mode, evaluated at x * scale, equals p, using Brent's method.
	 * @param alpha first parameter of the distribution
	 * @param beta second parameter of the distribution
	 * @param bound not used
	 * @param scale factor applied to x before the distribution is evaluated
	 * @param p the cumulative probability
	 * @param mode the function mode of this method
	 * @return the inverse function value, or 0 if no root was found
	 */
	public static double solveBrent (double alpha, double beta, double bound, double scale, double p, int mode) {
        synchronized(BETAINV.class){
	    final int MAXITERATION = 100;

	    //starting values
	    double lowValue = cdfByMode(alpha, beta, scale * 0.0, mode);
	    // The search starts on 0..1 whatever bound is; the end with the larger residual is pushed
	    // out by 1.6 times the width, so 0..1 first becomes 0..2.6 or -1.6..1.
	    double fb = cdfByMode(alpha, beta, scale * 1.0, mode) - p;
	    double fa = lowValue - p;
	    double a = 0.0;
	    double b = 1.0;

	    // expand the interval until it brackets a root
	    int count = 1;
	    // A strict sign change is required; after 100 failed expansions the Brent stage is skipped
	    // and 0.0 is returned.
	    while (count <= MAXITERATION && !(fa * fb < 0.0)) {
	        if (!(Math.abs(fa) < Math.abs(fb))) {
	            b = (b - a) * 1.6 + b;
	            fb = cdfByMode(alpha, beta, b * scale, mode) - p;
	        } else {
	            a = (a - b) * 1.6 + a;
	            fa = cdfByMode(alpha, beta, a * scale, mode) - p;
	        }
	        count++;
	    }

	    if ( count <= MAXITERATION )
	    {
	        double e = 0.0; //step before the previous one
	        double d = 0.0; //previous step
	        double c = b;
	        double fc = fb;
	        for (int iteration = 1; iteration <= MAXITERATION; iteration++)
	        {
	            // b is the newest estimate here
	            if (fb > 0.0 && fc > 0.0 || fb < 0.0 && fc < 0.0)
	            {
	                e = b - a;
	                fc = fa;
	                d = e;
	                c = a;
	            }
	            // from here on a holds the best estimate and b the other end point
	            if (Math.abs(fc) < Math.abs(fb))
	            {
	                fa = fc;
	                a = c;
	                c = b;
	                fc = fb;
	            }
	            else
	            {
	                double tmpDouble = b;
	                b = a;
	                a = tmpDouble;
	                tmpDouble = fa;
	                fa = fb;
	                fb = tmpDouble;
	            }
	            // Relative plus absolute tolerance: at a = 0.5 it is 1.5e-7.
	            double tol = Math.abs(a) * 2e-07 + 5e-08;
	            double m = (c - a) * 0.5;
	            // m is half the distance to c; the search ends when that is within tol or a hits
	            // the root exactly.
	            if (Math.abs(m) <= tol || fa == 0.0) {
	                return a;
	            }
	            // Interpolation is tried only if the step before last exceeded tol and the
	            // residual is shrinking.
	            if (Math.abs(e) >= tol && Math.abs(fb) > Math.abs(fa))
	            {
	                double s = fa / fb;
	                double numerator;
	                double denominator;
	                // With b equal to c only two distinct points exist, so a secant step is taken.
	                if (b == c)
	                {
	                    //linear interpolation
	                    numerator = m * 2.0 * s;
	                    denominator = 1.0 - s;
	                }
	                else
	                {
	                    //Inverse quadratic interpolation
	                    double q = fb / fc;
	                    double r = fa / fc;
	                    double rMinusOne = r - 1.0;
	                    numerator = ((q - r) * (m * 2.0 * q) - (a - b) * rMinusOne) * s;
	                    denominator = (s - 1.0) * ((q - 1.0) * rMinusOne);
	                }
	                // Moves the sign into the denominator so the numerator can be compared as a
	                // magnitude.
	                if (numerator > 0.0) {
	                    denominator = -denominator;
	                }
	                double absNumerator = Math.abs(numerator);
	                // The interpolated step is kept only if twice its size is under both limits:
	                // well inside the bracket and smaller than the step before last; otherwise
	                // bisection keeps progress steady.
	                double min1 = 3.0 * m * denominator - Math.abs(tol * denominator);
	                double min2 = Math.abs(e * denominator);
	                if (!(min1 < min2)) {
	                    min1 = min2;
	                }
	                if (2.0 * absNumerator < min1)
	                {
	                    e = d;
	                    d = absNumerator / denominator;
	                }
	                else
	                {
	                    //interpolation failed, use bisection
	                    e = m;
	                    d = e;
	                }
	            }
	            else
	            {
	                //bisection
	                e = m;
	                d = e;
	            }
	            //IF the new value is not far enough then change by 1 tolerance
	            b = a + (Math.abs(d) > tol ? d : m > 0.0 ? Math.abs(tol) : -Math.abs(tol));
	            fb = cdfByMode(alpha, beta, b * scale, mode) - p;
	        }
	    }

	    // Also reached after 100 Brent iterations without convergence; callers cannot tell this
	    // from a root at 0.
	    return 0.0;

        }
	}



    private static double cdfByMode(
        double alpha,
        double beta,
        double x,
        int mode) {
        synchronized(BETAINV.class){    
	        double r = 0.0;
		    // Mode 0 is the beta CDF, 1 and 2 are P and Q from the gamma helpers with beta
		    // ignored, 3 is a normal CDF with mean alpha and deviation beta. Any other mode yields
		    // 0.
		    switch ( mode ) {
		    case 0: r = BETADIST.betaCdf(alpha, beta, x); break;
		    case 1: r = upperIncompleteBeta(alpha, x); break;
		    case 2: r = incompleteBeta(alpha, x); break;
		    case 3: r = normalCdf(alpha, beta, x); break;
		    }
		    return r;
        }
	
	}
	
	
	@Override
	public final int[] getArgKinds() {
		return argTypes;
	}
        
	@Override
	public final int getArgCount() {
		return 1;
	}
	
	
	/**
     * Returns the series representation of the regularized lower incomplete gamma function.
	 * @param a             Shape parameter, must be positive.
	 * @param x             Upper limit of integration.
	 * @return              Returns the calculated value, or 0 if the series does not converge.
	 */
	private static double betaSeries(double a, double x)
	{
        synchronized(BETAINV.class){
        try {
	    // Any exception in the log-gamma or the series lands in the empty handler, and 0 is
	    // returned.
	    double gln = GAMMALN.gammaLn(a);
	    if (x == 0)
		    return 0.0;

	    int n;
	    double term = 1.0/a;
	    double sum = term;
	    double ap = a;

	    // e^-x x^a / Gamma(a) is built in logs so large a or x do not overflow before scaling.
	    double bt = Math.exp( -x + a * Math.log(x) - gln );
	    // Each term is multiplied by x/(a+n); summing stops once a term is below EPS of the total,
	    // else 0 is returned after ITMAX terms.
	    for(n=1;n<=ITMAX;n++){
		    ++ap;
		    term *= x / ap;
		    sum += term;
		    if (Math.abs(term) < EPS * Math.abs(sum))
			    return bt*sum;
	    }
        } catch ( Exception e ) {}
	    return 0.0;
        }
	}
	
	
	/**
     * Returns the continued fraction representation of the regularized upper incomplete gamma function.
	 * @param a             Shape parameter, must be positive.
	 * @param x             Lower limit of integration.
	 * @return              Returns the calculated value.
	 */
	private static double betaContinuedFraction(double a, double x)
	{
        synchronized(BETAINV.class){
        
        double result = 0.0;
        try {
        double gln = GAMMALN.gammaLn(a);

	    int n;
	    double an,c,d,del,h;
	    double b = x + 1.0 - a;
	    h = 1.0 / b;
	    // Infinity makes an/c vanish on the first pass, so c starts equal to b.
	    c = Double.POSITIVE_INFINITY;
	    d = h;
	    for(n=1;n<=ITMAX;n++){
		    // an = -n(n - a); it is 0 when n equals a, leaving d equal to b for that pass.
		    an = (n - a) * -n;
		    b += 2.0;
		    d = d * an + b;
		    if (Math.abs(d) < FPMIN) d=FPMIN;
		    c = an / c + b;
		    if (Math.abs(c) < FPMIN) c=FPMIN;
		    d=1.0/d;
		    del=d*c;
		    h*=del;
		    // Stops once a factor changes h by less than EPS; after ITMAX passes h is used as it
		    // stands.
		    if (Math.abs(del-1.0) < EPS) break;
	    }

	    result = Math.exp(-x+a*Math.log(x)-gln) * h;
        }catch(Exception e){
        }
	    return result;
        
        }
	}
	
}
