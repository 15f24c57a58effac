/*
 * Gives the angle of a point as degrees times 65536, taking the first argument as x and the second
 * as y. The map overload evaluates Argument$FormulaIndex arguments with evaluateWithCache and the
 * rest with evaluate.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Atan2
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        // Math.atan2 takes y first, so params[1] is the y value. For x = 1, y = 1 the angle is 45
        // degrees, which gives 2949120. When both are zero the result is 0.
        return Math.toDegrees(Math.atan2(this.params[1].evaluate(cp, rotMode, chR), val0)) * 65536.0;
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        return Math.toDegrees(Math.atan2(params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR), val0)) * 65536.0;
    }
    
}
