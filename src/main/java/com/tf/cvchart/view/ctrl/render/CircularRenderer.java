package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

/**
 * Points 0 to segments-1 form the back ring and points segments to 2*segments-1 the front ring.
 * Blank cells hold segments + 1 points.
 */
public final class CircularRenderer extends BarRenderer {
	
	/**
	 * Constructor for simple/composite chart creation.
	 * 
	 * @param owner plot area component.
	 */
	public CircularRenderer(PlotAreaNode owner) {
		super(owner);
		// With a step of 0.17453292519943295 rad (pi/18, 10 degrees), 36 segments make one full
		// turn.
		super.segments = 36;
	}

	@Override
	public final void buildShapes(){
		SurfaceTileBuilder.buildRadarTiles(this);
	}
	
	/**
	 * Render polygons with 'flat' display. It renders only 1st axis surfaces for given row and col
	 * 
	 * @param row
	 * @param col
	 * @param degree
	 */
	@Override
	public final void renderFlatShape(int row, int col, int degree){
		
		PointSet3D polygon = polygons[row][col]; // a set of coordinates for surface.
		
		// A valid degree row lends its front ring as this back ring, so stacked shapes meet. The
		// ed check skips blank neighbours, which hold only segments + 1 points.
		if(!isOutOfRange(degree)){
		
			// connect the edge surface programmatically.
			PointSet3D adjPoly = polygons[degree][col]; // adjacent polygon
			int ed = adjPoly.getPointCount(); // adjacent polygon edge length
			
			for(int i = 0; i < segments; i++){
				if((i < segments) && (ed > segments + i)){
					polygon.setPoint(i, adjPoly.getPoint(segments + i));
				}
			}
			
		} else { // render out-of-range surface with set of software generated coordinates.
			
			double x = super.getCoordinate(row, col).x;
			// This branch runs only when degree is out of range, so y is always the max point's y.
			double y = (isOutOfRange(degree)) ? super.getMaxPoint().y : super.getCoordinate(degree, col).y;
			double z = super.getCoordinate(row, col).z;
			
			double fwidth = (super.getScaleWidth() / 2.0d);
			double fheight = (super.getScaleHeight() / 2.0d);
			
			for(int i = 0; i < segments; i++){
				// i = 0 gives (x + fwidth, z). i = 9 gives (x + 2 * fwidth, z + fheight).
				double radians = 0.17453292519943295 * i;
				double x1 = x + fwidth + (fwidth * Math.sin(radians));
				double z1 = z + fheight - (fheight * Math.cos(radians));
				
				polygon.setPoint(i, x1, y, z1);
			}
		}
		
		// render 1st axis surfaces directly with valid coordinates.
		double x = super.getCoordinate(row, col).x;
		double y = super.getCoordinate(row, col).y;
		double z = super.getCoordinate(row, col).z;
		
		double wSeg = super.getBarWidth(row, col);
		double dSeg = -super.getBarDepth(row, col);
		
		double wBase = x + (super.getScaleWidth() / 2.0d);
		double dBase = z + (super.getScaleHeight() / 2.0d);
		
		// A blank polygon has segments + 1 points, and only the last one, the centre, is written.
		boolean blank = super.getShapeType(row, col) == 1;
		if(blank){ // render single surface if the data point is empty
			polygon.setPoint(segments, wBase, y, dBase);
			return;
		} else {
			boolean zero = (super.getDataSet().getValue((byte) 0, row, col, false) == 0);
			// A zero value gets a front ring equal to the back ring, so the shape is flat.
			if(zero){ // render empty surface
				for(int i = 0; i < segments; i++){
					polygon.setPoint(segments + i, polygon.getPoint(i));
				}
				return;
			}
		}
			
		for(int i = 0; i < segments; i++){
			double rad = 0.17453292519943295 * i;
			
			double localWidth = wBase + (wSeg * Math.sin(rad));
			double localDepth = dBase + (dSeg * Math.cos(rad));
			
			polygon.setPoint(segments + i, localWidth, y, localDepth);
		}
	}

	/**
	 * Render polygons with '3D' display. It renders 1st, 2nd and 3rd axis surfaces for given row and col
	 * 
	 * @param row
	 * @param col
	 * @param degree
	 */
	@Override
	public final void renderShape3D(int row, int col, int degree){
		
		// render 2nd axis surfaces
		PointSet3D polygon = polygons[row][col]; // a set of coordinates for surface.
		
		// Same as renderFlatShape but turned: the rings lie in the y-z plane at a fixed x.
		if(!isOutOfRange(degree)){
			
			// connect the edge surface programmatically.
			PointSet3D adjPoly = polygons[degree][col]; // adjacent polygon
			int ed = adjPoly.getPointCount(); // adjacent polygon edge length
			
			
			for(int i = 0; i < segments; i++){
				if((i < segments) && (ed > segments + i)){
					polygon.setPoint(i, adjPoly.getPoint(segments + i));
				}
			}
			
		} else { // render out-of-range surface with set of software generated coordinates.
			
			double x1 = (isOutOfRange(degree)) ? super.getMaxPoint().x : super.getCoordinate(row, col).x;
			double y1 = super.getCoordinate(row, col).y;
			double z1 = super.getCoordinate(row, col).z;
			
			double fwidth = (super.getScaleWidth() / 2.0d);
			double fheight = (super.getScaleHeight() / 2.0d);
			
			for(int i = 0; i < segments; i++){
				double radians = 0.17453292519943295 * i;
				double y2 = y1 + fwidth + (fwidth * Math.sin(radians));
				double z2 = z1 + fheight - (fheight * Math.cos(radians));
				
				polygon.setPoint(i, x1, y2, z2);
			}
		}
	
		// render 1st axis surfaces directly with valid coordinates.
		double x = super.getCoordinate(row, col).x;
		double y = super.getCoordinate(row, col).y;
		double z = super.getCoordinate(row, col).z;
		
		double wSeg = super.getBarWidth(row, col);
		double dSeg = -super.getBarDepth(row, col);
		
		double wBase = y + (super.getScaleWidth() / 2.0d);
		double dBase = z + (super.getScaleHeight() / 2.0d);
		
		boolean blank = super.getShapeType(row, col) == 1;
		if(blank){ // render single surface if the data point is empty
			polygon.setPoint(segments, x, wBase, dBase);
			return;
		} else {
			boolean zero = (super.getDataSet().getValue((byte) 0, row, col, false) == 0);
			if(zero){ // render empty surface
				for(int i = 0; i < segments; i++){
					polygon.setPoint(segments + i, polygon.getPoint(i));
				}
				return;
			}
		}
			
		for(int i = 0; i < segments; i++){
			double rad = 0.17453292519943295 * i;
			
			double localWidth = wBase + (wSeg * Math.sin(rad));
			double localDepth = dBase + (dSeg * Math.cos(rad));
			
			polygon.setPoint(segments + i, x, localWidth, localDepth);
		}
	}
}
