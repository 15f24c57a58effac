/*
 * Builds the four-point polygons of 3D bars for the inherited Shape3DRenderer pipeline, which
 * allocates a polygon per non-null cell, marks it visible or not and then calls drawCell.
 * buildShapes turns each row holding at least one polygon into surface tiles for the owner node.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

/**
 * 3d버전 Bar의 폴리곤을 생성하고 그리기위한 Shape3DRenderer의 구현클래스.
 */
public final class BarRenderer3
	extends Shape3DRenderer {
	//******************************************************
	// CONSTRUCTORS
	//******************************************************
	/**
	 * BarRenderer3를 생성한다.
	 * 
	 * @param pan the plot area.
	 */
	public BarRenderer3(PlotAreaNode pan) {
		super(pan);
		// With baseIndex 0, a value of 2 makes the two drawEdge calls fill slots 0–1 and 2–3 of
		// the four-point set made in allocatePolygon.
		segments = 2;
	}
	
	//******************************************************
	// GETTERS & SETTERS
	//******************************************************
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void buildShapes() {
    	PointSet3D[][] polys = polygons;
		for (int i = 0; i < polys.length; i++) {
			if (polys[i] == null) {
				continue;
			}
			for (int j = 0; j < polys[i].length; j++) {
				if (polys[i][j] == null) {
					continue;
				}

		        this.owner.getChildren().addAll(SurfaceTileBuilder.buildSurfaceTiles(i, polygons[i], this,
		            (byte) 4, true));
		        
		        this.owner.getChildren().addAll(SurfaceTileBuilder.buildSurfaceTiles(i, polygons[i], this,
		            (byte) 5, true));
		        
		        // The tile builder takes the whole row at once, so the inner loop stops after the
		        // first non-null polygon; going on would add the same row's tiles again.
		        break;
		        
			}
		}
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void allocatePolygon(int i, int j) {
		polygons[i][j] = new PointSet3D(4);
	}

	/**
	 * i와 j에 polygon을 그린다.
	 * @param i i
	 * @param j j 
	 */
	@Override
	public void drawCell(int i, int j) {
		drawEdge(i, j, baseIndex);
		drawEdge(i, j, segments);
	}
	
	private void drawEdge(int i, int j, int index) {
		PlotPoint3D point = getCoordinate(i, j);
		double top_x = point.x;
		double top_y = point.y;
		double base_z = point.z;
		
		double rat_y = getScaleHeight() / 2.0;

		PointSet3D face = polygons[i][j];

		// Each edge spans the bar's depth, running in z from half the scale height below the
		// cell's z to half above it.
		face.setPoint(index, top_x, top_y, base_z - rat_y);
		face.setPoint(index + 1, top_x, top_y, base_z + rat_y);
	}
}
