/*
 * Scales the third argument by sqrt(1 - (a/b)^2), where a and b are the first two arguments. This
 * is the height of an ellipse point at offset a for half-width b and half-height equal to the
 * third argument. Argument$FormulaIndex arguments go through evaluateWithCache in the map
 * overload.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Ellipse
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        final double val1 = this.params[1].evaluate(cp, rotMode, chR);
        final double val2 = this.params[2].evaluate(cp, rotMode, chR);
        // For 3, 5, 10: 1 - 0.36 = 0.64, whose root is 0.8, so the result is 8. When |val0| >
        // |val1| the root is taken of a negative number and gives NaN. val1 = 0 always gives NaN.
        return Math.sqrt(1.0 - Math.pow(val0 / val1, 2.0)) * val2;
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
        return Math.sqrt(1.0 - Math.pow(val0 / val1, 2.0)) * val2;
    }
    
}
