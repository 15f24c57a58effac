/*
 * Holds two FormulaValue references as a pair, stored exactly as passed to the constructor and
 * reachable only within this package.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;

public final class ColorPair
{
    FormulaValue first;
    FormulaValue second;

    public ColorPair(FormulaValue first, FormulaValue second)
    {
        this.first = first;
        this.second = second;
    }
}
