/*
 * Builds each data point as a four-point slab: a base edge at the second cell's y and an upper
 * edge at the point's own y, both at the point's x and spanning the depth height along z.
 * buildShapes hands tiling to SurfaceTileBuilder.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

public final class StackedSlabRenderer extends SeriesRenderer {

	public StackedSlabRenderer(PlotAreaNode owner) {
		super(owner);
		// Points segments and segments + 1 hold the upper edge after the base pair at baseIndex.
		// allocatePolygon sizes for four.
		segments = 2;
	}
	
	@Override
	public final void buildShapes() {
		SurfaceTileBuilder.addColumnTiles(this);
	}

	/**
	 * Overrides the polar dispatch, so every chart gets this flat slab.
	 */
	@Override
	public final void renderShape(int i, int j, int frontFace) {
		double left = getCoordinate(i, j).x;
		double right = getSecondCell(i, j).y;
		double right30 = getCoordinate(i, j).z;
		double height = getScaleHeight();
		double top = getCoordinate(i, j).y;

		PointSet3D polygon = polygons[i][j];

		polygon.setPoint(baseIndex, left, right, right30);
		polygon.setPoint(baseIndex + 1, left, right, right30 + height);

		polygon.setPoint(segments, left, top, right30);
		polygon.setPoint(segments + 1, left, top, right30 + height);
	}

	@Override
	public final void allocatePolygon(int n, int i) {
		polygons[n][i] = new PointSet3D(4);
	}
}
