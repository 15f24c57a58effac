package com.tf.awt.geom;

/**
 * A rule used to combine elementary objects using a 'logical even odd' operation.
 */
public final class EvenOddRule extends Rule
{
	/**
	 * True the crossing number is odd
	 */
	private boolean toggled;

	/**
	 * A constructor.
	 */
	public EvenOddRule()
	{
	}

	/**
	 * Updates the winding direction depending of the parameter crossing.
	 * 
	 * @return 1 when the result becomes filled, -1 when it becomes empty.
	 */
	@Override
	public final int update(Crossing crossing)
	{
		// Every crossing flips the state, so the result is never 0. Three crossings return 1, then
		// -1, then 1.
		boolean oldToggled = toggled;
		toggled = !toggled;
		return oldToggled ? -1 : 1;
	}

	/**
	 * Returns 1 if the specified point is a winding direction of the geometry defined by the even odd operation, else returns -1.
	 */
	@Override
	public final int getWinding()
	{
		// The winding is odd-parity filled, which is true after 1, 3, 5 and so on crossings.
		return toggled ? 1 : -1;
	}

	/**
	 * Resets the winding direction.
	 */
	@Override
	public final void reset()
	{
		toggled = false;
	}

}
