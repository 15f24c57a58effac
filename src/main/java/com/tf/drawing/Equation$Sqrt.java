/*
 * Returns the square root of the single argument, or NaN when it is negative. The map overload
 * resolves an Argument$FormulaIndex argument through evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Sqrt
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        return Math.sqrt(this.params[0].evaluate(cp, rotMode, chR));
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        return Math.sqrt(params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR));
    }
    
}
