/*
 * Turns a color whose red, green and blue slots hold hue, saturation and luminance, as RGBtoHSL
 * leaves them, back into RGB through ColorUtil.hslToRgb, leaving alpha alone.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.awt.ColorUtil;

/**
 * Converts HSL to RGB.
 */
public class HSLtoRGB implements IColorOperation
{
	public final IColorOperation copy()
	{
		try
		{
			// IColorOperation extends Cloneable, so Object.clone does not throw here.
			return (IColorOperation) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		
		return null;
	}

	public final void apply(RGBAColor color)
	{
		float[] linear = ColorUtil.hslToRgb(color.red, color.green, color.blue);
		color.red = linear[0];
		color.green = linear[1];
		color.blue = linear[2];
	}

	public Object clone()
	{
		return copy();
	}

	public boolean equals(Object o)
	{
		return o instanceof HSLtoRGB;
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}
}
