/*
 * Returns the larger of its two arguments, passing Argument$FormulaIndex arguments through
 * evaluateWithCache in the map overload. If either argument is NaN, Math.max returns NaN.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Max
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        return Math.max(this.params[0].evaluate(cp, rotMode, chR), this.params[1].evaluate(cp, rotMode, chR));
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        return Math.max(val0, params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR));
    }
    
}
