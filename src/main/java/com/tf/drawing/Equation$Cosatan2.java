/*
 * Multiplies the first argument by the cosine of the angle of the point (second, third). The map
 * overload evaluates Argument$FormulaIndex arguments with evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Cosatan2
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        final double val1 = this.params[1].evaluate(cp, rotMode, chR);
        // atan2 gets params[2] as y and params[1] as x, and the angle stays in radians with no
        // 65536 scaling. For x = 3, y = 4 the cosine is 0.6, so val0 = 10 gives 6.
        return val0 * Math.cos(Math.atan2(this.params[2].evaluate(cp, rotMode, chR), val1));
    }
    
    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        final double val1 = params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR);
        final Argument params2 = this.params[2];
        return val0 * Math.cos(Math.atan2(params2 instanceof Argument$FormulaIndex ? params2.evaluateWithCache(cp, rotMode, chR, map) : params2.evaluate(cp, rotMode, chR), val1));
    }
    
}
