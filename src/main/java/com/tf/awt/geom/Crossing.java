package com.tf.awt.geom;

/**
 * The passage of a scan line over one edge: the side of the merge the edge comes from and the edge.
 */
final class Crossing
{

	/** 0 for the left operand of the merge, 1 for the right one. */
	int side;

	Edge curve;

	Crossing(Edge curve)
	{
		this.curve = curve;
		this.side = curve.side;
	}

}
