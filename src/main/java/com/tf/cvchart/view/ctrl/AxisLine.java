/*
 * Holds one axis line segment for an axis view. setBounds2 stores the endpoints in both the path
 * and the node bounds, getLength measures that path, and drawing goes to a renderer bound at
 * construction.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.RadarAxisRenderer;

public final class AxisLine extends ViewNode {

	public juvu.awt.geom.Line2D path;

	public AxisLine(ChartDoc model, ViewNode parent) {
		super(model, parent);
		this.path = new juvu.awt.geom.Line2D.Double();
		this.view = new RadarAxisRenderer(this);
	}

	public final void setBounds2(double x1, double y1, double x2, double y2) {
		this.path.setLine(x1, y1, x2, y2);
		setBounds(x1, y1, x2, y2);
	}

	/**
	 * @return the length of the axis line.
	 */
	public final int getLength() {
		// Euclidean distance between the endpoints, truncated toward zero by the int cast; e.g.
		// (0,0) to (3,4) gives 5, and a distance of 5.9 gives 5.
		return (int) Math.sqrt((path.getX1() - path.getX2())
				* (path.getX1() - path.getX2()) + (path.getY1() - path.getY2())
				* (path.getY1() - path.getY2()));
	}

	public final LineFormatRec getLineFormat() {
		ChartSeries series = (ChartSeries) model;
		return series.primaryOptions.state;
	}

}
