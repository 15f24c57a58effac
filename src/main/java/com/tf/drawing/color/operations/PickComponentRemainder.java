/*
 * Drops the whole-number part of one component of a color in place when that component exceeds 1,
 * so a value pushed past the top wraps back into range. The target chosen at construction picks
 * the slot. Hue, saturation and luminance use the red, green and blue slots, which is where
 * RGBtoHSL stores them.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * Removes the integer part of one color component when it is greater than 1.0.
 */
public class PickComponentRemainder implements IColorOperation, Cloneable
{
	/** the component this operation works on */
	private PickComponentRemainder$Target target;

	/**
	 * Constructor, create a new operation for the given component
	 */
	public PickComponentRemainder(PickComponentRemainder$Target t)
	{
		this.target = t;
	}

	public final IColorOperation copy()
	{
		try
		{
			return (IColorOperation) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		
		return null;
	}

	/**
	 * implementation of the apply method
	 */
	public final void apply(RGBAColor color)
	{
		// A null target matches no branch and leaves the color unchanged.
		if (target == PickComponentRemainder$Target.RED || target == PickComponentRemainder$Target.HUE)
        {
            float c = color.red;
            double x = (double) c;

            // Values at or below 1, including exactly 1 and negatives, are left untouched.
            if (x > 1.0)
            {
                // Casting to int truncates, so red 2.3 becomes 2.3 - 2 = 0.3, and a whole value
                // such as 2.0 becomes 0.
                color.red = c - ((int) (x / 1.0));
            }
        }
        else if (target == PickComponentRemainder$Target.GREEN || target == PickComponentRemainder$Target.SATURATION)
        {
            float c = color.green;
            double x = (double) c;

            if (x > 1.0)
            {
                color.green = c - ((int) (x / 1.0));
            }
        }
        else if (target == PickComponentRemainder$Target.BLUE || target == PickComponentRemainder$Target.LUMINANCE)
        {
            float c = color.blue;
            double x = (double) c;

            if (x > 1.0)
            {
                color.blue = c - ((int) (x / 1.0));
            }
        }
        else if (target == PickComponentRemainder$Target.ALPHA)
        {
            float c = color.alpha;
            double x = c;

            if (x > 1.0)
            {
                color.alpha = c - ((int) (x / 1.0));
            }
        }
	}

	/**
	 * @return a copy of this operation
	 */
	public Object clone()
	{
		return copy();
	}

	public boolean equals(Object o)
	{
		if (o instanceof PickComponentRemainder) {

			PickComponentRemainder remainder = (PickComponentRemainder) o;
			
			// Enum constants are compared by identity, and copies keep the same target, so a copy
			// stays equal to its source.
			return this.target == remainder.target;
		}
		
		return false;
	}
}
