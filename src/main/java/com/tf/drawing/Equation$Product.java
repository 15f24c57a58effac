/*
 * Computes first times second divided by third, rounded to the nearest whole number. The map
 * overload resolves Argument$FormulaIndex arguments with evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

import juvu.awt.Rectangle;

public class Equation$Product
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        double result = val0 * this.params[1].evaluate(cp, rotMode, chR);
        result = result / this.params[2].evaluate(cp, rotMode, chR);
        // Math.round returns a long, so 10 * 5 / 4 = 12.5 becomes 13. A quotient at or above
        // Long.MAX_VALUE, including +Infinity from a zero divisor, rounds to Long.MAX_VALUE, and
        // the check then returns the unrounded value instead. 0 / 0 is NaN, which Math.round turns
        // into 0.
        final double rounded = Math.round(result);
        return rounded == Long.MAX_VALUE ? result : rounded;
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        final double val1 = params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR);
        final Argument params2 = this.params[2];
        final double result = (val0 * val1) / (params2 instanceof Argument$FormulaIndex ? params2.evaluateWithCache(cp, rotMode, chR, map) : params2.evaluate(cp, rotMode, chR));
        final double rounded = Math.round(result);
        return rounded == Long.MAX_VALUE ? result : rounded;
    }
    
}
