package com.tf.awt.geom;

public final class AndNotRule extends BooleanRule
{

	/**
	 * Constructs a AndNot rule.
	 */
	public AndNotRule()
	{
	}

	/**
	 * Combines an object of one side of the list with an object of the other side occording to a logical 'andnot' operation.
	 */
	@Override
	public final boolean combine(boolean value1, boolean value2)
	{
		// The result is filled where the left side is inside and the right side is not.
		return value1 && !value2;
	}

}
