package com.tf.drawing.color.operations;

import java.io.Serializable;

/**
 * An operation which is applied to a color, such as a color space conversion or a color adjustment.
 * 
 */
public interface IColorOperation extends Serializable, Cloneable
{
	/**
	 * Returns a copy of this operation.
	 */
	public abstract IColorOperation copy();

	/**
	 * Applies this operation to the given color in place.
	 * 
	 * @param rgba the color to be modified by the color operation
	 */
	public abstract void apply(RGBAColor rgba);
}
