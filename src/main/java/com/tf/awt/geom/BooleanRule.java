package com.tf.awt.geom;

/**
 * A rule used to combine elementary objects using a boolean operation.
 */
public abstract class BooleanRule extends Rule
{

	/**
	 * True iff this object is entirely contained by the boolean operation.
	 */
	boolean inside;

	/**
	 * True iff the left side of the merge is entirely contained by the boolean operation.
	 */
	boolean leftInside;

	/**
	 * True iff the right side of the merge is entirely contained by the boolean operation.
	 */
	boolean rightInside;

	/**
	 * A constructor.
	 */
	public BooleanRule()
	{
	}

	/**
	 * Combines an object of one side of the list with an object of the other side according to the boolean operation.
	 */
	public abstract boolean combine(boolean value1, boolean value2);

	/**
	 * Updates the winding direction depending of the parameter crossing.
	 * 
	 * @return 1 when the result becomes filled, -1 when it becomes empty, 0 when it is unchanged.
	 */
	@Override
	public final int update(Crossing crossing)
	{
		// Side 0 toggles the left state and any other side toggles the right, so each side follows
		// even-odd parity.
		if (crossing.side == 0)
		{
			leftInside = !leftInside;
		}
		else
		{
			rightInside = !rightInside;
		}

		// A change is reported only when the combined state flips. For example, with AndRule and
		// left inside, a right crossing gives 1 and the next left crossing gives -1.
		boolean newInside = combine(leftInside, rightInside);
		if (inside == newInside)
		{
			return 0;
		}
		inside = newInside;
		return inside ? 1 : -1;
	}

	/**
	 * Returns 1 if the specified point is a winding direction of the geometry defined by the boolean operation, else returns -1.
	 */
	@Override
	public final int getWinding()
	{
		return inside ? 1 : -1;
	}

	/**
	 * Resets the winding direction.
	 */
	@Override
	public final void reset()
	{
		// Both sides start outside, so this must run before each new scan.
		leftInside = false;
		rightInside = false;
		inside = false;
	}

}
