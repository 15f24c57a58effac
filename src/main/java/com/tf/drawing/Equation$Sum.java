/*
 * Adds the first two arguments and subtracts the third. The map overload evaluates
 * Argument$FormulaIndex arguments with evaluateWithCache and the others with plain evaluate.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Sum
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        // Evaluates left to right as (val0 + p1) - p2, so 10, 5, 3 gives 12. With all values in
        // the double range the result can still reach Infinity.
        return val0 + this.params[1].evaluate(cp, rotMode, chR) - this.params[2].evaluate(cp, rotMode, chR);
    }
    
    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        final double val1 = params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR);
        final Argument params2 = this.params[2];
        return val0 + val1 - (params2 instanceof Argument$FormulaIndex ? params2.evaluateWithCache(cp, rotMode, chR, map) : params2.evaluate(cp, rotMode, chR));
    }
    
}
