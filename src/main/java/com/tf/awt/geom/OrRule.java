package com.tf.awt.geom;

/**
 * A rule used to combine elementary objects using a 'logical or' operation.
 */
public final class OrRule extends BooleanRule
{

	/**
	 * A constructor.
	 */
	public OrRule()
	{
	}

	/**
	 * Combines an object of one side of the list with an object of the other side occording to a logical 'or' operation.
	 */
	@Override
	public final boolean combine(boolean value1, boolean value2)
	{
		// The result is filled wherever either the left or the right side is inside.
		return value1 || value2;
	}

}
