/*
 * Rewrites a color in place with the components of the color that ColorConverter.normalizeColor
 * returns for it. The operation has no state, so copy is a plain clone and any two instances are
 * equal.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.openxml.drawingml.defaultImpl.ColorConverter;

/**
 * Applies gamma correction to a color.
 */
public class GammaCorrectOperation implements IColorOperation
{
	public final void apply(RGBAColor color)
	{
		color.copyFrom(ColorConverter.normalizeColor(color));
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
		return o instanceof GammaCorrectOperation;
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}
}
