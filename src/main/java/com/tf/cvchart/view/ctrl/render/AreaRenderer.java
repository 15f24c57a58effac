package com.tf.cvchart.view.ctrl.render;

import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

import com.tf.common.util.PathPool;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.view.ctrl.DrawableCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.data.DataSource;

/**
 * Area 차트를 그리기 위한 ChartRenderer의 구현클래스
 */
public final class AreaRenderer
	extends ChartRenderer {
	//******************************************************
	// CONSTRUCTOR
	//******************************************************
	/**
	 * AreaRenderer를 생성한다.
	 * 
	 * @param pan the plot area.
	 */
	public AreaRenderer(PlotAreaNode pan) {
		super(pan);
	}
	
	//******************************************************
	// ACTION
	//******************************************************	
	/**
	 * \brief Render Area 차트를 그린다.
	 */
	@Override
	public final void renderChart() {
		CoordinateMapper coordinates = getCoordinateSpace();
		DataSource data = getChartModel().dataModel;
		
		// Rows are iterated here, but the point count comes per series from the data source.
		int series_count = getRowCount();
		for (int i = 0; i < series_count; i++) {
			if (data.isEmptyRow(i)) {
				continue;
			}
			
			GeneralPath shape = PathPool.obtain();
			int category_count = data.getPointCount(i);
			// A series with no points adds no view.
			if (category_count > 0) {
				for (int j = 0; j < category_count; j++) {
					Point2D mapped = coordinates.toOutputShape(getCell(i, j));
					// 첫 점이면 시작점, 아니면 선을 잇는다
					if (shape.getCurrentPoint() == null) {
						shape.moveTo((float) mapped.getX(), (float) mapped.getY());
					} else {
						shape.lineTo((float) mapped.getX(), (float) mapped.getY());
					}
				}
				// back along the base: the series below on a stacked chart, else the value axis' crossing
				for (int j = category_count - 1; j >= 0; j--) {
					Point2D base = getSecondCell(i, j) != null ? coordinates.toOutputShape(getSecondCell(i, j)) : getMaxPath();
					shape.lineTo((float) coordinates.toOutputShape(getCell(i, j)).getX(), (float) base.getY());
				}
				shape.closePath();
				// Point index -1 is used for both the element lookup and the shape, so one view
				// covers the whole series path.
				ChartElement element = getChartModel().getDataPoint(i, -1);
				DrawableCtrl area = new DrawableCtrl(element, this.owner);
				area.setShapeAt(i, -1, shape);
				this.owner.addChild(area);
			}
		}
	}
}
