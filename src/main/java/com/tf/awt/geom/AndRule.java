package com.tf.awt.geom;

/**
 * A rule used to combine elementary objects using a 'logical and' operation.
 */
public final class AndRule extends BooleanRule
{

	/**
	 * A constructor.
	 */
	public AndRule()
	{
	}

	/**
	 * Combines an object of one side of the list with an object of the other side occording to a logical 'and' operation.
	 */
	@Override
	public final boolean combine(boolean valueLeft, boolean valueRight)
	{
		// The result is filled only where both sides are inside at once.
		return valueLeft && valueRight;
	}

}
