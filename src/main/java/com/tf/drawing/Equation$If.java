/*
 * Chooses between the second and third arguments by the sign of the first. The map overload
 * evaluates Argument$FormulaIndex arguments with evaluateWithCache.
 */
package com.tf.drawing;

import java.util.HashMap;

public class Equation$If
extends Equation
{

    @Override
    public final double evaluate(AutoShape cp, boolean rotMode, juvu.awt.Rectangle chR)
    {
        final double val0 = this.params[0].evaluate(cp, rotMode, chR);
        double val1 = this.params[1].evaluate(cp, rotMode, chR);
        double val2 = this.params[2].evaluate(cp, rotMode, chR);
        // Only a strictly positive condition returns val1; zero, negative values and NaN return
        // val2. All three arguments are evaluated before the test, whichever branch is returned.
        if(val0 > 0.0) return val1;
        else return val2;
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
        if(val0 > 0.0) return val1;
        else return val2;
    }
    
}
