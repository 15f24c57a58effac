/*
 * Builds each data point as an eight-point box in its polygon: four points at the base value from
 * secondCells and four at the point's own value, spread by the scale's width and height. Flat
 * charts stack along y, while polar charts go through renderShape3D and stack along x instead.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

public final class PrismRenderer extends SeriesRenderer {

	public PrismRenderer(PlotAreaNode owner) {
		super(owner);
	}

	/**
	 * A point without a coordinate leaves its polygon untouched.
	 */
	@Override
	public final void renderFlatShape(int n, int i, int frontFace) {
		if (getCoordinate(n, i) == null) {
			return;
		}

		double left = getCoordinate(n, i).x;
		double min = getSecondCell(n, i).y;
		double top = getCoordinate(n, i).z;
		double width = getScaleWidth();
		double height = getScaleHeight();
		double current = getCoordinate(n, i).y;

		PointSet3D polygon = polygons[n][i];

		// The base quad at baseIndex..+3 and the top quad at segments..+3 share the same x and z
		// footprint, so the box edges join matching corners.
		polygon.setPoint(this.baseIndex, left, min, top);
		polygon.setPoint(this.baseIndex + 1, left + width, min, top);
		polygon.setPoint(this.baseIndex + 2, left + width, min, top + height);
		polygon.setPoint(this.baseIndex + 3, left, min, top + height);

		polygon.setPoint(this.segments, left, current, top);
		polygon.setPoint(this.segments + 1, left + width, current, top);
		polygon.setPoint(this.segments + 2, left + width, current, top + height);
		polygon.setPoint(this.segments + 3, left, current, top + height);
	}

	@Override
	public final void renderShape3D(int n, int i, int j) {
		if (getCoordinate(n, i) == null) {
			return;
		}

		// Here the second cell's x is the base, and the width runs along y.
		double depth = getSecondCell(n, i).x;
		double top = getCoordinate(n, i).y;
		double right30 = getCoordinate(n, i).z;
		double width = getScaleWidth();
		double height = getScaleHeight();
		double current = getCoordinate(n, i).x;

		PointSet3D polygon = polygons[n][i];

		polygon.setPoint(baseIndex, depth, top, right30);
		polygon.setPoint(baseIndex + 1, depth, top + width, right30);
		polygon.setPoint(baseIndex + 2, depth, top + width, right30 + height);
		polygon.setPoint(baseIndex + 3, depth, top, right30 + height);

		polygon.setPoint(segments, current, top, right30);
		polygon.setPoint(segments + 1, current, top + width, right30);
		polygon.setPoint(segments + 2, current, top + width, right30 + height);
		polygon.setPoint(segments + 3, current, top, right30 + height);
	}

	@Override
	public final int[][] getAngleTable() {
		return isPolarChart() ? ChartConstants.sideFaceGroupB : ChartConstants.sideFaceGroupA;
	}
}
