/*
 * Builds, for each data point, a vertical strip from the max-point y to the value's y, adding
 * extra edges wherever the line to a neighbouring column crosses that y level, and then tiles the
 * strips. fillPolygons must run before buildShapes. It sizes each point set from the crossings
 * that isMonotonic finds, fills the base edges itself and has fillSegment add the crossing edges.
 * buildShapes then reads the filled polygons row by row into face, bar and end-cap tiles on the
 * owner.
 */
package com.tf.cvchart.view.ctrl.render;

import java.util.ArrayList;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

public final class ConnectorRenderer extends Shape3DRenderer {
	/**
	 * Measures the projected width based on 2 point in X-axis.
	 */
	private double proportionalWidth(int row, int col, int nextCol){
		double positiveVal = Math.abs(getDataSet().getValue((byte) 0, row, col, false));
		double negativeVal = Math.abs(getDataSet().getValue((byte) 0, row, nextCol, false));
						
		double ratio = positiveVal / (negativeVal + positiveVal); 
		
		return getScaleWidth() * ratio;
	}
	
	private void fillSegment(int row, int col, int nextCol, int index){
		PlotPoint3D point = getCoordinate(row, col);
		double x = point.x;
		double y = getMaxPoint().y;
		double z = point.z;
		double height = getScaleHeight();
		
		boolean cond = (col > nextCol) ? true : false;
		
		// The edge is placed toward nextCol: to the left when nextCol precedes col, and the other
		// way again when the category axis is reversed.
		boolean isNegative = (getAxisSet().getAxisView((byte) 0).isReversed()) ^ cond;
		double subWidth = proportionalWidth(row, col, nextCol);
				
		x = (isNegative) ? (x - subWidth) : (x + subWidth); 
		
		PointSet3D polygon = polygons[row][col];
		// Each point set holds a front half at z and a back half at z + height, so index k pairs
		// with index k + pivot.
		int pivot = polygon.getPointCount() / 2;
		
		int w1 = index;
		int w2 = w1 + 1;
		int w3 = w1 + pivot;
		int w4 = w2 + pivot;
		
		polygon.setPoint(w1, x, y, z);
		polygon.setPoint(w2, x, y, z);
		polygon.setPoint(w3, x, y, z + height);
		polygon.setPoint(w4, x, y, z + height);
	}
	
	public ConnectorRenderer(PlotAreaNode owner) {
		super(owner);
	}
	
	/**
	 * Build the shapes of this series. 
	 */
	@Override
	public final void buildShapes(){
		PointSet3D[][] data = this.polygons;
		int size = data.length;

		for(int i = 0; i < size; i++){
			if(SurfaceTileBuilder.isColumnEmpty(data, i)) continue;
			
			ArrayList tList = owner.getChildren();
			
			tList.addAll(SurfaceTileBuilder.buildFaceRows(i, data[i], this, (byte) 4));
			tList.addAll(SurfaceTileBuilder.buildFaceRows(i, data[i], this, (byte) 5));
			
			tList.addAll(SurfaceTileBuilder.buildBarSurfaces(i, data[i], this, (byte) 2));
			tList.addAll(SurfaceTileBuilder.buildBarSurfaces(i, data[i], this, (byte) 3));
			
			PointSet3D[] row = data[i]; 
			ArrayList borderTiles = new ArrayList();
			
			int jl = row.length - 1;
			int el = -1; // empty index number
			
			// The first point of a row gets a start cap and the last point an end cap; each cap is
			// left out when its side indices form a degenerate face.
			boolean isDegenerate = SurfaceTileBuilder.isDegenerate(SurfaceTileBuilder.getSideIndices(row[0], true), row[0], this);
			if(!isDegenerate){
				borderTiles.add(SurfaceTileBuilder.createTile(i, el, row[0], SurfaceTileBuilder.getSideIndices(row[0], true), this, (byte) 0));
			}
			
			isDegenerate = SurfaceTileBuilder.isDegenerate(SurfaceTileBuilder.getSideIndices(row[jl], false), row[jl], this);
			if(!isDegenerate){
				borderTiles.add(SurfaceTileBuilder.createTile(i, el, row[jl], SurfaceTileBuilder.getSideIndices(row[jl], false), this, (byte) 1));
			}
			
			tList.addAll(borderTiles);
		}
	}
		
	private boolean isMonotonic(int row, int col, int nextCol){
		// A missing neighbour counts as monotonic. Otherwise the result is true when both y values
		// lie on the same side of the max-point y (touching included), so false means the line
		// crosses that level.
		if(nextCol < 0 || nextCol > getColumnCount() - 1) return true;
		
		double yCoord = getCoordinate(row, col).y;
		double prevCoord = getCoordinate(row, nextCol).y;
		double maxCoord = super.getMaxPoint().y;
		
		if( (yCoord >= maxCoord && prevCoord >= maxCoord) ||
			(yCoord <= maxCoord && prevCoord <= maxCoord) ){
			
			return true;
		}
		
		return false;
	}
	
	private void allocatePoint(int row, int col, int size){
		polygons[row][col] = new PointSet3D(size);
	}
	
	/**
	 * Render polygons based on dataset.
	 */
	@Override
	public final void fillPolygons(){
		int ie = getRowCount();
		int je = getColumnCount();
				
		for(int i = 0; i < ie; i++){
			if(getDataSet().isEmptyRow(i)) continue;
			
			// Rows with fewer than two columns have nothing to connect, so no polygons are
			// allocated for them here.
			boolean isEmpty = (je < 2) ? true : false;
			if(isEmpty) continue;
			
			for(int j = 0; j < je; j++){
				int prevCol = j - 1;
				boolean prevMono = isMonotonic(i, j, prevCol);
				
				int nextCol = j + 1;
				boolean nextMono = isMonotonic(i, j, nextCol);
				
				int addOfs = 0;
				// Each point needs four points for its base edge plus four for each crossing
				// neighbour, so a middle point that crosses on both sides needs 12.
				if(j == 0){ // first column point
					if(!nextMono){
						allocatePoint(i, j, 8);
					} else {
						allocatePoint(i, j, 4);
					}	
				} else if(j == getColumnCount() - 1){ // last column point
					if(!prevMono){
						allocatePoint(i, j, 8);
					} else {
						allocatePoint(i, j, 4);
					}
				} else { // middle column point
					if(!prevMono && !nextMono){
						allocatePoint(i, j, 12);
					} else if ((prevMono && !nextMono) || (!prevMono && nextMono)){
						allocatePoint(i, j, 8);
					} else {
						allocatePoint(i, j, 4);
					}
				}
				
				// A crossing toward the previous column fills indices 0 and 1 and their back pair,
				// which pushes the point's own edge to 2 and 3.
				if(!prevMono){
					addOfs = 2;
					fillSegment(i, j, prevCol, 0);
					polygons[i][j].visibleY = false;
				}
				
				double x = getCoordinate(i, j).x;
				double y = getMaxPoint().y;
				double z = getCoordinate(i, j).z;
				
				double height = getScaleHeight();
				PointSet3D polygon = polygons[i][j];
				
				int pivot = polygon.getPointCount() / 2;
				
				int w1 = addOfs;
				int w2 = w1 + 1;
				int w3 = w1 + pivot;
				int w4 = w2 + pivot;
							
				polygon.setPoint(w1, x, y, z);
				polygon.setPoint(w2, x, getCoordinate(i, j).y, z);
				polygon.setPoint(w3, x, y, z + height);
				polygon.setPoint(w4, x, getCoordinate(i, j).y, z + height);
				
				// The next-column crossing goes after the point's own edge, at addOfs 2 or 4.
				if(!nextMono){
					addOfs += 2;
					fillSegment(i, j, nextCol, addOfs);
					polygons[i][j].visibleZ = false;
				}
				
				setVisible(i, j);
			}
		}
	}
}
