package com.tf.awt.geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import juvu.awt.geom.FlatteningPathIterator;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.PathIterator;

/**
 * A rule deciding, crossing by crossing along a scan line, where the combination of two outlines
 * is filled. apply() flattens both outlines, cuts the plane into bands between the y of every
 * vertex and every edge crossing, and keeps the trapezoids of each band that the rule fills.
 */
public abstract class Rule
{

	private static final double FLATNESS = 0.25;

	/**
	 * Updates the state with one crossing.
	 *
	 * @return 1 when the result becomes filled, -1 when it becomes empty, 0 when it is unchanged.
	 */
	public abstract int update(Crossing crossing);

	/** 1 when the current state is filled, else -1. */
	public abstract int getWinding();

	/** Resets the state before a new scan line. */
	public abstract void reset();

	/**
	 * Combines the outline left (side 0) with the outline right (side 1) by this rule.
	 */
	public GeneralPath apply(GeneralPath left, GeneralPath right)
	{
		List<Edge> edges = new ArrayList<Edge>();
		addEdges(edges, left, 0);
		addEdges(edges, right, 1);

		List<Double> ys = new ArrayList<Double>();
		for (int i = 0; i < edges.size(); i++)
		{
			Edge e = edges.get(i);
			ys.add(e.startPosition);
			ys.add(e.endPosition);
			for (int j = i + 1; j < edges.size(); j++)
			{
				double y = e.crossingY(edges.get(j));
				if (!Double.isNaN(y))
				{
					ys.add(y);
				}
			}
		}
		double[] bands = new double[ys.size()];
		for (int i = 0; i < bands.length; i++)
		{
			bands[i] = ys.get(i);
		}
		Arrays.sort(bands);

		GeneralPath result = new GeneralPath(PathIterator.WIND_NON_ZERO, 10);
		List<Edge> active = new ArrayList<Edge>();
		for (int b = 0; b + 1 < bands.length; b++)
		{
			final double top = bands[b];
			final double bottom = bands[b + 1];
			if (bottom - top <= 0)
			{
				continue;
			}
			final double middle = (top + bottom) / 2;
			active.clear();
			for (Edge e : edges)
			{
				if (e.startPosition <= top && e.endPosition >= bottom)
				{
					e.scanY = middle;
					active.add(e);
				}
			}
			active.sort(new Comparator<Edge>()
			{
				@Override
				public int compare(Edge a, Edge c)
				{
					return Double.compare(a.currentPosition(), c.currentPosition());
				}
			});

			reset();
			Edge start = null;
			for (Edge e : active)
			{
				int change = update(new Crossing(e));
				if (change > 0)
				{
					start = e;
				}
				else if (change < 0 && start != null)
				{
					result.moveTo((float) start.xAt(top), (float) top);
					result.lineTo((float) e.xAt(top), (float) top);
					result.lineTo((float) e.xAt(bottom), (float) bottom);
					result.lineTo((float) start.xAt(bottom), (float) bottom);
					result.closePath();
					start = null;
				}
			}
		}
		return result;
	}

	private static void addEdges(List<Edge> edges, GeneralPath path, int side)
	{
		if (path == null)
		{
			return;
		}
		PathIterator it = new FlatteningPathIterator(path.getPathIterator(null), FLATNESS);
		double[] c = new double[6];
		double startX = 0, startY = 0, x = 0, y = 0;
		boolean open = false;
		for (; !it.isDone(); it.next())
		{
			switch (it.currentSegment(c))
			{
			case PathIterator.SEG_MOVETO:
				if (open)
				{
					addEdge(edges, x, y, startX, startY, side);
				}
				startX = x = c[0];
				startY = y = c[1];
				open = true;
				break;
			case PathIterator.SEG_LINETO:
				addEdge(edges, x, y, c[0], c[1], side);
				x = c[0];
				y = c[1];
				break;
			case PathIterator.SEG_CLOSE:
				addEdge(edges, x, y, startX, startY, side);
				x = startX;
				y = startY;
				open = false;
				break;
			default:
				break;
			}
		}
		if (open)
		{
			addEdge(edges, x, y, startX, startY, side);
		}
	}

	private static void addEdge(List<Edge> edges, double xa, double ya, double xb, double yb, int side)
	{
		// Horizontal edges are never crossed by a scan line between two bands.
		if (ya != yb)
		{
			edges.add(new Edge(xa, ya, xb, yb, side));
		}
	}

}
