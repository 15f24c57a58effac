package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

/**
 * Lays out the five-point sets of the bar faces of a 3D chart.
 *
 */
public final class Bar3DRenderer extends Shape3DRenderer {
	
	public Bar3DRenderer(PlotAreaNode c){
		super(c);
	}
	
	@Override
	public final void layoutFace(int font_size, int plane) {
		// The four corners share y = getMaxPoint().y and span dx in x and dy in z. Point 4 keeps
		// the pivot's own y: with pivot x 10, z 2, dx 4 and dy 6 it sits at (12, y, 5).
		PlotPoint3D pivot = getCoordinate(font_size, plane);
		double wl = pivot.x;
		double dd = getMaxPoint().y;
		double h = pivot.z;
		
		double dx = getScaleWidth();
		double dy = getScaleHeight();
		double y = pivot.y;
		
		PointSet3D nLayout = polygons[font_size][plane];
        nLayout.setPoint(0, wl, dd, h);          // Front bottom left
        nLayout.setPoint(1, wl + dx, dd, h );   // Front bottom right
        nLayout.setPoint(2, wl + dx, dd, h + dy); // Rear bottom right
        nLayout.setPoint(3, wl , dd, h + dy);   // Rear bottom left
        nLayout.setPoint(4, dx / 2.0 + wl, y, dy / 2.0 + h);  // center point
	}//end layoutFace
	
	@Override
	public final void layoutSide(int font_size, int plane){
		// The four corners share x = getMaxPoint().x and span dx in y and dy in z; only the centre
		// point uses pivot.x.
		PlotPoint3D pivot = getCoordinate(font_size, plane);
		double wl = getMaxPoint().x;
		double y = pivot.y;
		double h = pivot.z;
		
		double dx = getScaleWidth();
		double dy = getScaleHeight();
		double dd = pivot.x;
		
		PointSet3D nLayout = polygons[font_size][plane];
		nLayout.setPoint(0, wl, y, h);          // bottom left
		nLayout.setPoint(1, wl, y + dx, h);     // bottom right
		nLayout.setPoint(2, wl, y + dx, h + dy);// top right
		nLayout.setPoint(3, wl, y, h + dy);     // top left
		nLayout.setPoint(4, dd, dx / 2.0 + y, dy / 2.0 + h);  // center point
	}//end layoutSide
	
	@Override
	public final void allocatePolygon(int row, int col){
		// Five points, matching the indices 0 to 4 set by layoutFace and layoutSide.
		polygons[row][col] = new PointSet3D(5);
	}//fend allocatePolygon()
	
	@Override
	public final int[][] getAngleTable(){
		return isPolarChart() ? ChartConstants.triangleGroupB : ChartConstants.triangleGroupA;
	}//fend getAngleTable()
	
}
