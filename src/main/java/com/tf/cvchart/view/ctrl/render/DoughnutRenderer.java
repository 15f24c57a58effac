/*
 * Builds the sectors of a doughnut chart and adds one PieShapeCtrl per data point to the owner
 * node. Settings come from the document's pie chart type record when the chart is a doughnut type,
 * otherwise from a newly created record. A Pie3DSector laid out within the range view's bounds
 * produces each sector's geometry. Series are walked in order, and each series' sectors follow one
 * another, with their start angle accumulating from 0.
 */
package com.tf.cvchart.view.ctrl.render;

import juvu.awt.Rectangle;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.cvchart.view.ctrl.util.Pie3DSector;
import com.tf.cvchart.view.ctrl.util.SectorGeometry;

/**
 * 3d인 파이차트를 위한 ChartRenderer의 구현클래스.
 */
public final class DoughnutRenderer
	extends ChartRenderer {
	//******************************************************
	// CONSTRUCTOR
	//******************************************************
	/**
	 * DoughnutRenderer를 생성한다.
	 * 
	 * @param pan the plot area.
	 */
	public DoughnutRenderer(PlotAreaNode pan) {
		super(pan);
	}
	
	//******************************************************
	// ACTION
	//******************************************************
	/**
	 * \brief Render파이차트를 그린다.
	 */
	@Override
	public final void renderChart() {
		DataSource ds = getChartModel().dataModel;
		
		if (ds.isEmpty()) {
			return;
		}
		
		ChartTypePieRecord pie;
		if (getChartDocument().isDoughnutType()) {
			pie = (ChartTypePieRecord) getChartDocument().chartType;
		} else {
			pie = new ChartTypePieRecord();
		}
		
		int cnt = ds.getPointCount(0);
		
		short parentLevel = getMaxLabelSize();
		int totalSeriesCount = ds.getSeriesCount();
		AxisGroup axisGroup = (AxisGroup) getChartModel().parent.parent;
		ViewNode rangeNode = axisGroup.getRangeView();
		
		Pie3DSector pieInfo = new Pie3DSector(
				new Rectangle(0, 0, rangeNode.width, rangeNode.height),
					getMaxLabelSize(), pie.explosion, totalSeriesCount);
		pieInfo.startAngle = pie.mode;
		pieInfo.layout(getChartModel().hasBubbleSizes());
		
		for (int i = 0; i < totalSeriesCount; i++) {
			if (ds.isEmptyRow(i)) {
				continue;
			}
			
			// pie level은 series의 갯수만큼 존재한다.
			// 단 series가 여러개일경우 sector의 level.
			// 자신의 level을 구한다.
			short level = 0;
			double startAngle = 0;
			// Degrees per unit of the series' total, as in PieRenderer: a total of 200 gives 1.8, so
			// a value of 50 sweeps 90 degrees.
			double midAngle = 360.0 / ds.getTotal(i);
			for (int j = 0; j < ds.getPointCount(i); j++) {
				ChartElement entry = getChartModel().getDataPoint(i, j);
				LabelRecord infoRecord = (entry != null) ? entry.legend : null;
				level = (infoRecord != null) ? infoRecord.explosion : parentLevel;

				// Only the last series keeps its explosion level. With three series, series 0 and
				// 1 are drawn at level 0, and series 2 uses its label's explosion or the shared
				// maximum label size.
				if ((i < totalSeriesCount - 1) && (totalSeriesCount > 1)) {
					level = 0;
				}

				Number value = ds.getValue((byte) 0, i, j);
				// Negative values sweep by their magnitude, and null values take no angle. With a
				// total of 200, values 50 and 150 give sectors from 0 to 90 and from 90 to 360
				// degrees.
				double rate = Math.abs(value != null ? value.doubleValue() : 0.0d);
				double angle = midAngle * rate;
				SectorGeometry geo = pieInfo.buildSectorShape(startAngle, angle, level, i, false);
				
				PieShapeCtrl pieShape = new PieShapeCtrl(entry, this.owner);

				pieShape.shapeType = 5;
				pieShape.segments = geo.anchorPoints;
				pieShape.endAngle = geo.arc.getAngleStart();
				pieShape.innerRadius = geo.arc.getAngleExtent();
				pieShape.setShapeAt(i, j, geo.fillShape);
				
				owner.addChild(pieShape);
				startAngle += angle;
			}
		}
	}
}
