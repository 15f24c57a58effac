/*
 * Finds a root of a RealFunction in two stages. findBracket scans outward from value, which
 * setClamped keeps inside lowerBound and upperBound, for two points whose function values differ
 * in sign. bisect then halves such an interval until it is narrower than tolerance. Both stages
 * throw NonComputableException when they give up.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

public final class Bisect
{
  public int maxIterations = 100;
  public double tolerance = 0.1D;
  public RealFunction function;
  double value = 0.0D;
  public double lowerBound = -1.0E+16D;
  public double upperBound = 1.0E+16D;
  
  public final double bisect(double a, double b) throws NonComputableException
  {
    double c = (a + b) / 2.0D;
    for (int i = 0; i < maxIterations; i++)
    {
      // Width is absolute, so with the default tolerance of 0.1 the result is the midpoint of an
      // interval less than 0.1 wide.
      if (Math.abs(b - a) < tolerance) {
        return c;
      }
      double f_a = function.valueAt(a);
      double f_c = function.valueAt(c);
      double f_b = function.valueAt(b);
      // sameSign counts zero as positive. If neither half shows a sign change, a and b stay
      // unchanged, so the loop runs to maxIterations and throws.
      if (!sameSign(f_a, f_c)) {
        b = c;
      } else if (!sameSign(f_c, f_b)) {
        a = c;
      }
      c = (a + b) / 2.0D;
    }
    throw new NonComputableException("Can't solve this problem with bisection method");
  }
  
  private static boolean sameSign(double a, double b)
  {
    if (a < 0.0D) {
      return b < 0.0D;
    }
    return b >= 0.0D;
  }
  
  public final void setClamped(double t)
  {
    if (t < lowerBound) {
      value = lowerBound;
    } else if (t > upperBound) {
      value = upperBound;
    } else {
      value = t;
    }
  }
  
  // Searches outward from value, above and below, for an interval where the function changes sign.
  public final double[] findBracket()
    throws NonComputableException
  {
    // With the default bounds and 100 iterations, the step is 2e16 / 2 / 100 = 1e14.
    double delta = (upperBound - lowerBound) / 2.0D / maxIterations;
    
    boolean continueLower = true;boolean continueHigher = true;
    // The loop ends only after both the upward and the downward step have passed a bound.
    for (double i = 0.0D; (continueLower) || (continueHigher); i += delta)
    {
      double x1 = value + i;
      double x2 = x1 + delta;
      if (x2 > upperBound)
      {
        continueLower = false;
      }
      else
      {
        double y1 = function.valueAt(x1);
        double y2 = function.valueAt(x2);
        if (!sameSign(y1, y2)) {
          return new double[] { x1, x2 };
        }
      }
      x1 = value - i;
      x2 = x1 - delta;
      if (x2 < lowerBound)
      {
        continueHigher = false;
      }
      else
      {
        // Points are passed in ascending order, so the returned pair is always {low, high}.
        double y1 = function.valueAt(x2);
        double y2 = function.valueAt(x1);
        if (!sameSign(y1, y2)) {
          return new double[] { x2, x1 };
        }
      }
    }
    throw new NonComputableException("Can't set range");
  }
  
  public Bisect(RealFunction f)
  {
    function = f;
  }

  /** The function has no root the method can reach. */
  public static final class NonComputableException extends Exception {
    public NonComputableException(String message) {
      super(message);
    }
  }
}
