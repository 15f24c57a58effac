/*
 * Computes the Euclidean length of the vector formed by its three arguments, the square root of
 * the sum of their squares. The result is never negative. The map overload evaluates
 * Argument$FormulaIndex arguments with evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Mod
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        final double val1 = this.params[1].evaluate(cp, rotMode, chR);
        final double val2 = this.params[2].evaluate(cp, rotMode, chR);
        // For 3, 4, 12 the squares sum to 9 + 16 + 144 = 169, giving 13. Squares above the double
        // range become Infinity, and the result is then Infinity.
        return Math.sqrt(Math.pow(val0, 2.0) + Math.pow(val1, 2.0) + Math.pow(val2, 2.0));
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        final double val1 = params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR);
        final Argument params2 = this.params[2];
        final double val2 = params2 instanceof Argument$FormulaIndex ? params2.evaluateWithCache(cp, rotMode, chR, map) : params2.evaluate(cp, rotMode, chR);
        return Math.sqrt(Math.pow(val0, 2.0) + Math.pow(val1, 2.0) + Math.pow(val2, 2.0));
    }
}
