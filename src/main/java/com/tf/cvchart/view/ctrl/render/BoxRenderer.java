package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

/**
 * BoxRenderer is the class to render a rectangular box for each data point. 
 */
public final class BoxRenderer extends BarRenderer {

	/**
	 * Points 0 to 3 form the back face and points 4 to 7 the front face.
	 */
	public BoxRenderer(PlotAreaNode owner) {
		super(owner);
	}
	
	@Override
	public final void buildShapes(){
		SurfaceTileBuilder.addPieTiles(this);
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
		double y = (isOutOfRange(degree)) ? super.getMaxPoint().y : super.getCoordinate(degree, col).y;
		double z = super.getCoordinate(row, col).z;

		double width = super.getScaleWidth();
		double height = super.getScaleHeight();
		
		PointSet3D polygon = polygons[row][col];
		// Without a valid degree row, the back face is the full cell rectangle on the base.
		if(isOutOfRange(degree)){
			polygon.setPoint(0, x, y, z);
			polygon.setPoint(1, x + width, y, z);
			polygon.setPoint(2, x + width, y, z + height);
			polygon.setPoint(3, x, y, z + height);
		} else {
			// connect the edge surface programmatically.
			PointSet3D adjPoly = polygons[degree][col]; // adjacent polygon
			int ed = adjPoly.getPointCount(); // adjacent polygon edge length
			
			// Copies the adjacent row's front face. The ed check skips blank neighbours, which
			// hold fewer points.
			for(int i = 0; i < 4; i++){
				if(ed > 4 + i){
					polygon.setPoint(i, adjPoly.getPoint(4 + i));
				}
			}
		}
		
		// render 1st axis surfaces directly with valid coordinates.
		x = super.getCoordinate(row, col).x;
		y = super.getCoordinate(row, col).y;
		z = super.getCoordinate(row, col).z;
		
		double fWidth = (super.getScaleWidth() / 2.0d);
		double fHeight = (super.getScaleHeight() / 2.0d);
		
		double wSeg = super.getBarWidth(row, col);
		double dSeg = super.getBarDepth(row, col);
		
		// Moves to the cell centre. wSeg and dSeg are half sizes, so the front face spans the
		// centre plus or minus each.
		x = x + fWidth;
		z = z + fHeight;
		
		boolean blank = super.getShapeType(row, col) == 1;
		// A blank cell gets one centre point only.
		if(blank){ // render single surface if the data point is empty
			polygon.setPoint(4, x, y, z);
			return; 
		} else {
			boolean zero = (super.getDataSet().getValue((byte) 0, row, col, false) == 0);
			// A zero value gets a front face equal to the back face.
			if(zero){ // render empty surface
				for(int i = 0; i < 4; i++){
					polygon.setPoint(4 + i, polygon.getPoint(i));
				}
				return; 
			}
		}	
		double x1 = x - wSeg;
		double x2 = x + wSeg;
		double z1 = z + dSeg;
		double z2 = z - dSeg;
		
		polygon.setPoint(4, x1, y, z1);
		polygon.setPoint(5, x2, y, z1);
		polygon.setPoint(6, x2, y, z2);
		polygon.setPoint(7, x1, y, z2);
	}
	
	/**
	 * Same as renderFlatShape but turned into the y-z plane at a fixed x.
	 */
	@Override
	public final void renderShape3D(int row, int col, int degree){
		// render 2nd axis surfaces
		double x = (isOutOfRange(degree)) ? super.getMaxPoint().x : super.getCoordinate(degree, col).x;
		double y = super.getCoordinate(row, col).y;
		double z = super.getCoordinate(row, col).z;
		
		double width = super.getScaleWidth();
		double height = super.getScaleHeight();
		
		PointSet3D polygon = polygons[row][col];
		if(isOutOfRange(degree)){
			polygon.setPoint(0, x, y, z);
			polygon.setPoint(1, x, y + width, z);
			polygon.setPoint(2, x, y + width, z + height);
			polygon.setPoint(3, x, y, z + height);
		} else {
			// connect the edge surface programmatically.
			PointSet3D adjPoly = polygons[degree][col]; // adjacent polygon
			int ed = adjPoly.getPointCount(); // adjacent polygon edge length
			
			for(int i = 0; i < 4; i++){
				if(ed > 4 + i){
					polygon.setPoint(i, adjPoly.getPoint(4 + i));
				}
			}
		}
		
		// render 1st axis surfaces directly with valid coordinates.
		x = super.getCoordinate(row, col).x;
		y = super.getCoordinate(row, col).y;
		z = super.getCoordinate(row, col).z;
		
		double fWidth = (super.getScaleWidth() / 2.0d);
		double fHeight = (super.getScaleHeight() / 2.0d);
		
		double wSeg = super.getBarWidth(row, col);
		double dSeg = super.getBarDepth(row, col);
		
		y = y + fWidth;
		z = z + fHeight;
	
		boolean blank = super.getShapeType(row, col) == 1;
		if(blank){ // render single surface if the data point is empty
			polygon.setPoint(4, x, y, z);
			return; 
		} else {
			boolean zero = (super.getDataSet().getValue((byte) 0, row, col, false) == 0);
			if(zero){ // render empty surface
				for(int i = 0; i < 4; i++){
					polygon.setPoint(4 + i, polygon.getPoint(i));
				}
				return; 
			}
		}	
		double y1 = y - wSeg;
		double y2 = y + wSeg;
		double z1 = z + dSeg;
		double z2 = z - dSeg;
		
		polygon.setPoint(4, x, y1, z1);
		polygon.setPoint(5, x, y2, z1);
		polygon.setPoint(6, x, y2, z2);
		polygon.setPoint(7, x, y1, z2);
	}
}
