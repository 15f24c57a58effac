package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

/**
 * Lays out the eight corners of the box of each data point of a 3D chart: points 0 to 3 on the
 * base, points 4 to 7 above them at the value, in the order of the face lists of ChartConstants.
 */
public class Flat3DRenderer extends Shape3DRenderer {

	public Flat3DRenderer(PlotAreaNode owner) {
		super(owner);
	}

	@Override
	public void layoutFace(int row, int col) {
		// The base shares y = getMaxPoint().y; the box spans the scale width in x and the scale
		// height in z from the cell's point.
		PlotPoint3D pivot = getCoordinate(row, col);
		double x = pivot.x;
		double base = getMaxPoint().y;
		double y = pivot.y;
		double z = pivot.z;

		double dx = getScaleWidth();
		double dz = getScaleHeight();

		PointSet3D box = polygons[row][col];
		box.setPoint(0, x, base, z);
		box.setPoint(1, x + dx, base, z);
		box.setPoint(2, x + dx, base, z + dz);
		box.setPoint(3, x, base, z + dz);
		box.setPoint(4, x, y, z);
		box.setPoint(5, x + dx, y, z);
		box.setPoint(6, x + dx, y, z + dz);
		box.setPoint(7, x, y, z + dz);
	}

	@Override
	public void layoutSide(int row, int col) {
		// Turned into the y-z plane: the base shares x = getMaxPoint().x and the box spans the
		// scale width in y.
		PlotPoint3D pivot = getCoordinate(row, col);
		double base = getMaxPoint().x;
		double x = pivot.x;
		double y = pivot.y;
		double z = pivot.z;

		double dy = getScaleWidth();
		double dz = getScaleHeight();

		PointSet3D box = polygons[row][col];
		box.setPoint(0, base, y, z);
		box.setPoint(1, base, y + dy, z);
		box.setPoint(2, base, y + dy, z + dz);
		box.setPoint(3, base, y, z + dz);
		box.setPoint(4, x, y, z);
		box.setPoint(5, x, y + dy, z);
		box.setPoint(6, x, y + dy, z + dz);
		box.setPoint(7, x, y, z + dz);
	}
}
