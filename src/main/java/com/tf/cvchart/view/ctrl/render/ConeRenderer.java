/*
 * Models each data point of a cone-style series as two rings of segments points (36 here) that
 * trace the same ellipse in the cross plane. One ring sits at the adjacent row's position or at
 * the plot maximum, the other at the point's own position. allocatePolygon must size each point
 * set to segments * 2 before either render method writes both rings, and
 * SurfaceTileBuilder.buildRadarTiles turns the result into tiles.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

public final class ConeRenderer extends SeriesRenderer {
	
	/**
	 * Constructor for simple/composite chart creation.
	 * 
	 * @param owner plot area component.
	 */
	public ConeRenderer(PlotAreaNode owner) {
		super(owner);
		super.segments = 36;
	}

	@Override
	public final void buildShapes(){
		SurfaceTileBuilder.buildRadarTiles(this);
	}
	
	@Override
	public final void allocatePolygon(int row, int col){
		// Leaves room for two full rings: the outer one at baseIndex + i and the inner one at
		// segments + i.
		polygons[row][col] = new PointSet3D(segments * 2);
	}
	
	/**
	 * Render polygons with 'flat' display. It renders only 1st(front) axis surfaces for given row and col
	 * 
	 * @param row
	 * @param col
	 * @param degree
	 */
	@Override
	public final void renderFlatShape(int row, int col, int degree){
		
		double x = super.getCoordinate(row, col).x;
		// When degree is out of range, the outer ring sits at the maximum point's y; otherwise it
		// sits at row degree's y in the same column.
		double y = (isOutOfRange(degree)) ? super.getMaxPoint().y : super.getCoordinate(degree, col).y;
		double yInner = super.getCoordinate(row, col).y;
		double z = super.getCoordinate(row, col).z;
		
		double fwidth = (super.getScaleWidth() / 2.0d);
		double fheight = (super.getScaleHeight() / 2.0d);
		
		PointSet3D polygon = polygons[row][col];
		
		for(int i = 0; i < segments; i++){
			double radians = 0.17453292519943295 * i;
			// The ellipse has half-axes fwidth and fheight and is centred in the cell. At i = 0,
			// sin is 0 and cos is 1, so the point is (x + fwidth, z).
			double x1 = x + fwidth + (fwidth * Math.sin(radians));
			double z1 = z + fheight - (fheight * Math.cos(radians));
			
			polygon.setPoint(baseIndex + i, x1, y, z1);
			polygon.setPoint(segments + i, x1, yInner, z1);
		}
	}

	@Override
	public final void renderShape3D(int row, int col, int degree){
		double x = (isOutOfRange(degree)) ? super.getMaxPoint().x : super.getCoordinate(degree, col).x;
		double y = super.getCoordinate(row, col).y;
		double z = super.getCoordinate(row, col).z;
		
		double fwidth = (super.getScaleWidth() / 2.0d);
		double fheight = (super.getScaleHeight() / 2.0d);
		
		double centerX = super.getCoordinate(row, col).x;
		
		PointSet3D polygon = polygons[row][col];
		
		for(int i = 0; i < segments; i++){
			double radians = 0.17453292519943295 * i;
			double y2 = y + fwidth + (fwidth * Math.sin(radians));
			double z2 = z + fheight - (fheight * Math.cos(radians));
			
			polygon.setPoint(baseIndex + i, x, y2, z2);
			polygon.setPoint(segments + i, centerX, y2, z2);
		}
	}
}
