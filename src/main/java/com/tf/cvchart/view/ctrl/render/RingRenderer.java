/*
 * Lays out 3D ring polygons as two matching ellipses of 36 points each, spaced 10 degrees apart,
 * and buildShapes turns them into area tiles. Slots starting at baseIndex hold the ellipse at the
 * max point's coordinate, and slots starting at segments hold the same ellipse at the cell's
 * coordinate, so points k and segments + k form one edge. Unstacked charts use layoutFace and
 * stacked ones use layoutSide.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

/**
 * ring polygon을 생성하고 그리기 위한 Shape3DRenderer에 대한 구현클래스.
 */
public final class RingRenderer
	extends Shape3DRenderer {
	//******************************************************
	// CONSTRUCTORS
	//******************************************************
	/**
	 * RingRenderer를 생성한다.
	 * 
	 * @param pan the plot area.
	 */
	public RingRenderer(PlotAreaNode pan) {
		super(pan);
	}
	
	//******************************************************
	// GETTERS & SETTERS
	//******************************************************
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildShapes() {
		SurfaceTileBuilder.addAreaTiles(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void findMaxValue() {
		// Must be set before allocatePolygon runs, since it sizes each polygon as 2 × 36 = 72
		// points.
		segments = 36;
		super.findMaxValue();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void allocatePolygon(int i, int j) {
		polygons[i][j] = new PointSet3D(2 * segments);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void layoutFace(int i, int j) {
		PlotPoint3D pt = getCoordinate(i, j);
		
		double x = pt.x;
		double y = getMaxPoint().y;
		double z = pt.z;

		double dx = getScaleWidth() / 2.0;
		double dy = getScaleHeight() / 2.0;

		double centerX = x + dx;
		double centerZ = z + dy;

		double bottom_v = pt.y;

		PointSet3D cone = polygons[i][j];
		// 10도 간격
		for (int k = 0; k < segments; k++) {
			double angle = k * 0.17453292519943295;
			double cos = Math.cos(angle);
			double top_x = (dx * Math.sin(angle)) + centerX;
			double top_z = centerZ - (dy * cos);
			cone.setPoint(baseIndex + k, top_x, y, top_z);
			// This point has the same x and z as the rim point above it, but lies at the cell's
			// own y.
			cone.setPoint(segments + k, top_x, bottom_v, top_z);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void layoutSide(int i, int j) {
		double maxX = getMaxPoint().x;
		double x = getCoordinate(i, j).x;
		double y = getCoordinate(i, j).y;
		double z = getCoordinate(i, j).z;

		double dx = getScaleWidth() / 2.0;
		double dy = getScaleHeight() / 2.0;

		double centerY = y + dx;
		double centerZ = z + dy;

		PointSet3D cone = polygons[i][j];
		// 10도 간격
		for (int k = 0; k < segments; k++) {
			double angle = 0.17453292519943295 * k;
			double top_y = (dx * Math.sin(angle)) + centerY;
			double top_z = (dy * Math.cos(angle)) + centerZ;

			cone.setPoint(baseIndex + k, maxX, top_y, top_z);
			// In the side layout the two ellipses are offset along x instead: one at the max
			// point's x and one at the cell's x.
			cone.setPoint(segments + k, x, top_y, top_z);
		}
	}
}
