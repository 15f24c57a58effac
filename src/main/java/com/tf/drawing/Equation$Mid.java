/*
 * Averages its two arguments and truncates toward zero. The map overload resolves
 * Argument$FormulaIndex arguments with evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Mid
extends Equation
{
    
    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        double mid = (val0 + this.params[1].evaluate(cp, rotMode, chR)) / 2.0;
        // Positive halves round down and others round up, so the fraction is always dropped. (3 +
        // 4) / 2 = 3.5 gives 3, and (-3 - 4) / 2 = -3.5 gives -3.
        if(mid > 0.0) return Math.floor(mid);
        else return Math.ceil(mid);
    }

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        final double val0 = params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
        final Argument params1 = this.params[1];
        double mid = (val0 + (params1 instanceof Argument$FormulaIndex ? params1.evaluateWithCache(cp, rotMode, chR, map) : params1.evaluate(cp, rotMode, chR))) / 2.0;
        if(mid > 0.0) return Math.floor(mid);
        else return Math.ceil(mid);
    }
    
}
