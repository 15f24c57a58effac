/*
 * Lays out 3D cylinder polygons for the Shape3DRenderer pipeline: each cell gets 36 rim points
 * spaced 10 degrees apart on an ellipse, plus one center point, and buildShapes passes all
 * polygons to the line-tile builder. The inherited drawCell picks layoutFace for unstacked charts
 * and layoutSide for stacked ones.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

/**
 * cylinder polygon을 생성하고 그리기 위한 Shape3DRenderer에 대한 구현클래스.
 */
public final class CylinderRenderer
	extends Shape3DRenderer {
	//******************************************************
	// CONSTRUCTORS
	//******************************************************
	/**
	 * CylinderRenderer를 생성한다.
	 * 
	 * @param chartView the plot area.
	 */
	public CylinderRenderer(PlotAreaNode chartView) {
		super(chartView);
	}
	
	//******************************************************
	// GETTERS & SETTERS
	//******************************************************
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void buildShapes() {
		SurfaceTileBuilder.addLineTiles(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void findMaxValue() {
		// Set here so that allocatePolygon, called later from fillPolygons, sizes each polygon as
		// 37 points: rim points 0 to 35 and the center at index 36.
		segments = 36;
		super.findMaxValue();
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void allocatePolygon(int i, int j) {
		polygons[i][j] = new PointSet3D(segments + 1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void layoutFace(int i, int j) {
		double x = getCoordinate(i, j).x;
		double y = getMaxPoint().y;
		double z = getCoordinate(i, j).z;
		
		double dx = getScaleWidth() / 2.0;
		double dy = getScaleHeight() / 2.0;

		double centerX = x + dx;
		double centerZ = z + dy;

		PointSet3D cylinder = polygons[i][j];
		double bottom_v = getCoordinate(i, j).y;
		cylinder.setPoint(segments, centerX, bottom_v, centerZ);
			
		// top_v, 10도 간격
		for (int k = 0; k < segments; k++) {
			double angle = k * 0.17453292519943295;
			double cos = Math.cos(angle);
			// The rim lies at the max point's y. For k = 0 the point is at (centerX, centerZ -
			// dy), and for k = 9 (90 degrees) it is at (centerX + dx, centerZ).
			cylinder.setPoint(k, (dx * Math.sin(angle)) + centerX, y, centerZ - (dy * cos));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void layoutSide(int i, int j) {
		double x = getMaxPoint().x;
		double y = getCoordinate(i, j).y;
		double z = getCoordinate(i, j).z;
		
		double dx = getScaleWidth() / 2.0;
		double dy = getScaleHeight() / 2.0;

		double centerY = y + dx;
		double centerZ = z + dy;
		PointSet3D cylinder = polygons[i][j];
		double baseX = getCoordinate(i, j).x;
		cylinder.setPoint(segments, baseX, centerY, centerZ);
		// 10도 간격
		for (int k = 0; k < segments; k++) {
			double angle = 0.17453292519943295 * k;
			// In the side layout the rim lies in the plane at the max point's x, while the center
			// point stays at the cell's own x.
			cylinder.setPoint(k, x, (dx * Math.sin(angle)) + centerY,
				(dy * Math.cos(angle)) + centerZ);
		}
	}
}
