/*
 * Clamps red, green, blue and alpha of a color in place so each ends within 0 to 1. The operation
 * holds no state, so every instance equals any other and a copy shares nothing that matters.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * Clamps every component of a color to the range 0.0 to 1.0.
 */
public class ApplyColorLimit implements IColorOperation
{
	public final void apply(RGBAColor color)
	{
		// Each component is checked against both bounds separately, so red -0.2 becomes 0 and red
		// 1.4 becomes 1; a NaN fails both comparisons and passes through unchanged.
		if (color.red < 0)
        {
            color.red = 0;
        }

        if (color.red > 1)
        {
            color.red = 1;
        }

        if (color.green < 0)
        {
            color.green = 0;
        }

        if (color.green > 1)
        {
            color.green = 1;
        }

        if (color.blue < 0)
        {
            color.blue = 0;
        }

        if (color.blue > 1)
        {
            color.blue = 1;
        }

        if (color.alpha < 0)
        {
            color.alpha = 0;
        }

        if (color.alpha > 1)
        {
            color.alpha = 1;
        }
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

	public Object clone()
	{
		return copy();
	}

	public boolean equals(Object o)
	{
		return o instanceof ApplyColorLimit;
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}
}
