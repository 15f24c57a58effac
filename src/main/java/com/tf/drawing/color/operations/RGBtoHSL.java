/*
 * Converts a color's red, green and blue to hue, saturation and luminance in place, storing them
 * in the red, green and blue slots and leaving alpha alone. HSLtoRGB reads them back from those
 * same slots.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * Converts RGB to HSL.
 * @see HSLtoRGB
 */
public class RGBtoHSL implements IColorOperation
{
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

	public final void apply(RGBAColor color)
	{
		float r = color.red;
		float g = color.green;
		float b = color.blue;
        
		float[] hsl = new float[3];
        
        float max = g > b ? g : b;
        max = r > max ? r : max;
        
        float min = g < b ? g : b;
        min = r < min ? r : min;
        
        float sum = max + min;
        
        float h, s, l;
        
        l = sum / 2;
        hsl[2] = l;
        
        // Gray has no hue or saturation, and this branch also avoids dividing by max - min = 0.
        if(max == min)
        {
            s = 0;
            h = 0;
        }
        else
        {
            if(l < 0.5f)
            {
                s = (max - min) / sum;
            }
            else
            {
                s = (max - min) / (2 - max - min);
            }
            
            // Hue is computed in sixths of the circle from whichever component is largest; pure
            // blue (0, 0, 1) gives 4 + 0 = 4, then 4 / 6 ≈ 0.667.
            if(max == r)
            {
                h = (g - b) / (max - min);
            }
            else if(max == g)
            {
                h = 2 + ((b - r) / (max - min));
            }
            else
            {
                h = 4 + ((r - g) / (max - min));
            }
            
            // Red 1, green 0, blue 0.5 gives h = -0.5, which wraps to 5.5, then 5.5 / 6 ≈ 0.917.
            if(h < 0)
            {
                h += 6;
            }
            h /= 6;
        }
        hsl[0] = h;
        
        hsl[1] = s;
        
        color.red = hsl[0];
        color.green = hsl[1];
        color.blue = l;
	}
	
	public Object clone()
	{
		return copy();
	}

	public boolean equals(Object o)
	{
		return o instanceof RGBtoHSL;
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}
	
}
