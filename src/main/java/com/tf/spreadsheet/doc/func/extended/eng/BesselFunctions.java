package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.func.FunctionException;

final class BesselFunctions {
    public static double besselK0(double value) throws FunctionException {
        double x;
        // Up to 2, a polynomial in (x/2)^2 plus -ln(x/2)·I0(x); above 2, e^-x/sqrt(x) times a
        // polynomial in 2/x.
        if(value <= 2.0D) {
            x = value * 0.5D;
            double y = x * x;
            return y * (y * (y * (y * (y * (y * 7.4E-6D + 1.075E-4D) + 0.00262698D) + 0.0348859D) + 0.23069756D) + 0.4227842D) + -0.57721566D + -Math.log(x) * besselI(value, 0);
        } else {
            x = 2.0D / value;
            return (Math.exp(-value) / Math.sqrt(value)) * (x * (x * (x * (x * (x * (x * 5.3208E-4D + -0.0025154D) + 0.00587872D) + -0.01062446D) + 0.02189568D) + -0.07832358D) + 1.25331414D);
        }
    }

    public static double besselK1(double value) throws FunctionException {
        double x;
        // Same split at 2 as besselK0, with the small-x polynomial divided by x and ln(x/2)·I1(x)
        // added.
        if(value <= 2.0D) {
            x = value * 0.5D;
            double y = x * x;
            return (y * (y * (y * (y * (y * (y * -4.686E-5D + -0.00110404D) + -0.01919402D) + -0.18156897D) + -0.67278579D) + 0.15443144D) + 1.0D) / value + Math.log(x) * besselI(value, 1);
        } else {
            x = 2.0D / value;
            return (Math.exp(-value) / Math.sqrt(value)) * (x * (x * (x * (x * (x * (x * -6.8245E-4D + 0.00325614D) + -0.00780353D) + 0.01504268D) + -0.0365562D) + 0.23498619D) + 1.25331414D);
        }
    }

    public static double besselJ(double x, int nu) throws FunctionException {
        if(nu < 0) {
            throw new FunctionException((byte)5);
        } else if(Math.abs(x) <= 30.0D) {
            // The first term is (x/2)^nu/nu!, and each later one is the previous times
            // -(x^2/4)/(k(k+nu)); J0(2) sums 1 - 1 + 0.25 - 0.0278 + ... ≈ 0.224.
            double term = Math.pow(x / 2.0D, (double)nu) / factorial(nu);
            double jnu = term;
            double x2 = x * x / -4.0D;
            int k = 1;

            // Stops once a term is 1e-10 or smaller, or after 999 added terms.
            do {
                jnu += (term = term * x2 / (double)((k + nu) * k));
                ++k;
            } while(Math.abs(term) > 1.0E-10D && k < 1000);

            return jnu;
        } else {
            double axx = Math.abs(x);
            // For large |x|, uses sqrt(2/(pi|x|))·cos(|x| - nu·pi/2 - pi/4), negated for odd
            // orders at negative x because J of odd order is an odd function.
            double jnu = Math.sqrt(2.0D / 3.141592653589793D / axx) * Math.cos(axx - (double)nu * 3.141592653589793D / 2.0D - 3.141592653589793D / 4.0D);
            if((nu & 1) > 0 && x < 0.0D) {
                jnu = -jnu;
            }

            return jnu;
        }
    }

    public static double besselI(double x, int nu) throws FunctionException {
        if(nu < 0) {
            throw new FunctionException((byte)5);
        } else if(Math.abs(x) <= 30.0D) {
            double term = Math.pow(x / 2.0D, (double)nu) / factorial(nu);
            double inu = term;
            // Same series as besselJ but with every term positive.
            double x2 = x * x / 4.0D;
            int k = 1;

            do {
                inu += (term = term * x2 / (double)((k + nu) * k));
                ++k;
            } while(Math.abs(term) > 1.0E-10D && k < 1000);

            return inu;
        } else {
            double axx = Math.abs(x);
            // The large-|x| form e^|x|/sqrt(2pi|x|) is the same for every order apart from the
            // sign flip for odd orders at negative x.
            double inu = Math.exp(axx) / Math.sqrt(2.0D * 3.141592653589793D * axx);
            if((nu & 1) > 0 && x < 0.0D) {
                inu = -inu;
            }

            return inu;
        }
    }

    /**
     * Returns x! as a double, with 0 and 1 giving 1.
     */
    private static double factorial(int x) {
        double fact = 1.0D;

        for(double y = (double)x; y > 1.0D; --y) {
            fact *= y;
        }

        return fact;
    }

    public static double besselY0(double x) throws FunctionException {
        double y;
        double xx;
        double ax;
        // Below 8, (2/pi)·J0(x)·ln(x) plus a rational function of x^2; from 8 up, sqrt(2/(pi x))
        // times sin and cos of x - pi/4 weighted by polynomials in (8/x)^2.
        if(x < 8.0D) {
            y = x * x;
            ax = 0.636619772D * besselJ(x, 0);
            xx = Math.log(x) * ax + (-2957821389.0D + y * (7062834065.0D + y * (-512359803.6D + y * (10879881.29D + y * (-86327.92757D + y * 228.4622733D))))) / (40076544269.0D + y * (745249964.8D + y * (7189466.438D + y * (47447.2647D + y * (226.1030244D + y)))));
        } else {
            y = 8.0D / x;
            ax = y * y;
            double s = x - 0.785398164D;
            double val = 0.636619772D / x;
            val = Math.sqrt(val);
            xx = val * (y * Math.cos(s) * (-0.01562499995D + ax * (0.0001430488765D + ax * (-6.911147651E-6D + ax * (7.621095161E-7D + ax * -9.34945152E-8D)))) + Math.sin(s) * (1.0D + ax * (-0.001098628627D + ax * (2.734510407E-5D + ax * (-2.073370639E-6D + ax * 2.093887211E-7D)))));
        }

        return xx;
    }

    public static double besselY1(double x) throws FunctionException {
        double y;
        double xx;
        double val;
        if(x < 8.0D) {
            y = x * x;
            // Below 8, (2/pi)(J1(x)·ln x - 1/x) plus x times a rational function of x^2.
            xx = (Math.log(x) * besselJ(x, 1) - 1.0D / x) * 0.636619772D + x * (-4900604943000.0D + y * (1275274390000.0D + y * (-51534381390.0D + y * (734926455.1D + y * (-4237922.726D + y * 8511.937935D))))) / (24995805700000.0D + y * (424441966400.0D + y * (3733650367.0D + y * (22459040.02D + y * (102042.605D + y * (354.9632885D + y))))));
        } else {
            double s = x - 2.356194491D;
            val = 0.636619772D / x;
            // results of these calls are not used
            Math.sqrt(val);
            Math.sin(s);
            Math.cos(s);
            val = Math.sqrt(val);
            // From 8 up, only the leading term sqrt(2/(pi x))·sin(x - 3pi/4) is returned.
            xx = val * Math.sin(s);
        }

        return xx;
    }
}
