/*
 * Returns the absolute value of the single argument. The map overload resolves an
 * Argument$FormulaIndex argument through evaluateWithCache and any other argument through plain
 * evaluate.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Abs
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        return Math.abs(this.params[0].evaluate(cp, rotMode, chR));
    }
    
    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        return Math.abs(params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR));
    }
    
}
