package com.tf.awt.geom;

/**
 * A rule used to combine elementary objects using a 'logical non zero' operation.
 */
public final class NonZeroRule extends Rule
{

	/**
	 * Sum of the crossing directions seen so far.
	 */
	private int count;

	/**
	 * A constructor.
	 */
	public NonZeroRule()
	{
	}

	/**
	 * Updates the winding direction depending of the parameter crossing.
	 * 
	 * @return -1 when the count drops to zero, 1 when it leaves zero, 0 otherwise.
	 */
	@Override
	public final int update(Crossing cr)
	{
		int oldCount = count;

		// The count accumulates the signed direction of each crossed curve.
		count += cr.curve.getDirection();

		// For example, directions +1, +1, -1, -1 give counts 1, 2, 1, 0 and return 1, 0, 0, -1.
		return ((count == 0) ? -1 : ((oldCount == 0) ? 1 : 0));
	}

	/**
	 * Returns 1 if the specified point is a winding direction of the geometry defined by the non zero rule, else returns -1.
	 */
	@Override
	public final int getWinding()
	{
		return (count == 0) ? -1 : 1;
	}

	/**
	 * Resets the winding direction.
	 */
	@Override
	public final void reset()
	{
		count = 0;
	}

}
