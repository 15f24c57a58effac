/*
 * Passes the single argument's value through unchanged. The map overload evaluates an
 * Argument$FormulaIndex argument with evaluateWithCache and any other argument with plain
 * evaluate, then returns the value from a second evaluation of the same argument.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$Val
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        return this.params[0].evaluate(cp, rotMode, chR);
    }
    
    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR, HashMap<Integer, Double> map)
    {
        final Argument params0 = this.params[0];
        if(params0 instanceof Argument$FormulaIndex) params0.evaluateWithCache(cp, rotMode, chR, map);
        else params0.evaluate(cp, rotMode, chR);
        return params0 instanceof Argument$FormulaIndex ? params0.evaluateWithCache(cp, rotMode, chR, map) : params0.evaluate(cp, rotMode, chR);
    }
    
}
