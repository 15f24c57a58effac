package com.tf.awt.geom;

/**
 * A straight, non-horizontal edge of a flattened outline, taken from top (small y) to bottom.
 */
final class Edge
{

	/** Chain end type used by ChainEnd: 1 for a left boundary, -1 for a right one. */
	int type;

	/** Next edge of a chain. */
	Edge next;

	/** The y where the edge starts. */
	double startPosition;

	double endPosition;

	/** The side of the merge (0 left operand, 1 right operand). */
	int side;

	private final double x0;
	private final double y0;
	private final double x1;
	private final double y1;
	private final int direction;

	/** The y of the scan line, read by currentPosition(). */
	double scanY;

	Edge(double xa, double ya, double xb, double yb, int side)
	{
		this.side = side;
		if (ya < yb)
		{
			x0 = xa; y0 = ya; x1 = xb; y1 = yb; direction = 1;
		}
		else
		{
			x0 = xb; y0 = yb; x1 = xa; y1 = ya; direction = -1;
		}
		startPosition = y0;
		endPosition = y1;
		scanY = y0;
	}

	/** +1 when the outline runs down along this edge, -1 when it runs up. */
	int getDirection()
	{
		return direction;
	}

	double xAt(double y)
	{
		if (y <= y0)
		{
			return x0;
		}
		if (y >= y1)
		{
			return x1;
		}
		return x0 + (x1 - x0) * (y - y0) / (y1 - y0);
	}

	/** The x of the edge on the current scan line. */
	double currentPosition()
	{
		return xAt(scanY);
	}

	/** The y where this edge crosses other strictly inside both y ranges, or NaN. */
	double crossingY(Edge other)
	{
		double top = Math.max(y0, other.y0);
		double bottom = Math.min(y1, other.y1);
		if (top >= bottom)
		{
			return Double.NaN;
		}
		double dTop = xAt(top) - other.xAt(top);
		double dBottom = xAt(bottom) - other.xAt(bottom);
		if ((dTop < 0 && dBottom > 0) || (dTop > 0 && dBottom < 0))
		{
			return top + (bottom - top) * dTop / (dTop - dBottom);
		}
		return Double.NaN;
	}

}
