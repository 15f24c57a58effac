/*
 * Multiplies the first argument by the sine of the second, which is an angle in 1/65536-degree
 * units. Argument$FormulaIndex arguments go through evaluateWithCache in the map overload.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Sin
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        // The division converts the angle to degrees. For example, 1966080 / 65536 = 30 degrees,
        // whose sine is 0.5, so val0 = 10 gives 5.
        return val0 * Math.sin(Math.toRadians(this.params[1].evaluate(cp, rotMode, chR)/65536.0));
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        final double val1 = params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR);
        return val0 * Math.sin(Math.toRadians(val1/65536.0));
    }
    
}
