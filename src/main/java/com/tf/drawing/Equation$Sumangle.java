/*
 * Adds the first argument to the difference of the other two, which are scaled by 65536 into
 * 1/65536-degree angle units. The map overload resolves Argument$FormulaIndex arguments with
 * evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Sumangle
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        // Only params[1] and params[2] are scaled, so val0 must already be in 1/65536-degree
        // units. For 0, 90, 0 the result is 5898240, which is 90 degrees.
        return val0 + 65536.0*this.params[1].evaluate(cp, rotMode, chR) - 65536.0*this.params[2].evaluate(cp, rotMode, chR);
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        final double val1 = params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR);
        final Argument params2 = this.params[2];
        return val0 + 65536.0*val1 - 65536.0*(params2 instanceof Argument$FormulaIndex ? params2.evaluateWithCache(cp, rotMode, chR, map) : params2.evaluate(cp, rotMode, chR));
    }
    
}
