package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;

import com.tf.cvchart.doc.ChartSeries;

import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.PointSet3D;

public class BarRenderer extends SeriesRenderer {
	
	/**
	 * The sign of seg picks the data set's max value or its absolute min value.
	 */
	private double axisLimit(double seg){
		if(seg >= 0){
			return getDataSet().getMaximum((byte) 0);
		} else {
			return Math.abs(getDataSet().getMinimum((byte) 0));
		}
	}
	
	/**
	 * The sign of seg picks the positive sum or the absolute negative sum at pos (its share on a
	 * percent-stacked chart).
	 */
	private double axisLimitAt(int pos, double seg){
		if(seg >= 0){
			return getDataSet().getShare(pos, getDataSet().getPositiveSum(pos));
		} else {
			return Math.abs(getDataSet().getShare(pos, getDataSet().getNegativeSum(pos)));
		}
	}

	public BarRenderer(PlotAreaNode owner) {
		super(owner);
	}
	
	@Override
	public final void allocatePolygon(int row, int col){
		// Cell type 1 gets segments + 1 points. The renderers then write only index segments for
		// it.
		if(getShapeType(row, col) == 1){ // Show empty column for 0 data by making shape of the row.
			polygons[row][col] = new PointSet3D(segments + 1);
		} else {
			polygons[row][col] = new PointSet3D(segments * 2);
		}
	}
	
	/**
	 * Returns a half size at the top of the point's stacked segment. For example, not horizontal,
	 * axis size 100, absolute sum 10, stacked value 4 (the point's value plus those below it) and
	 * axis max above 4 give graphMax 6 and size 100 * 6 / 10 / 2 = 30. On a percent-stacked chart
	 * the sums and the stacked value are shares.
	 */
	private double computeBarSize(int seriesIndex, int categoryIndex, boolean isWidth){
		double axisSize = isWidth ? getScaleWidth() : getScaleHeight();
		
		double value = getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, false);	
		double absValue = Math.abs(getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, true));
		
		double graphMax = 0;
		double axisMax;
		double sum;
		double rawValue = getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, false);
		
		if (rawValue >= 0) { //positive number
			axisMax = Math.abs(getAxisSet().getAxisView((byte) 1).axisMax);
			sum = getDataSet().getPositiveSum(categoryIndex);
		} else { //negative number
			axisMax = Math.abs(getAxisSet().getAxisView((byte) 1).axisMin);
			sum = getDataSet().getNegativeSum(categoryIndex);
		}
		double absSum = Math.abs(getDataSet().getShare(categoryIndex, sum));
		
		// graphMax is the axis max minus the absolute number, and stays 0 when that is not
		// positive.
		if(absValue >= axisMax){
			// value reaches the axis limit.
			double ot = Math.abs(getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, true).doubleValue());
			double rest = axisMax - ot;
			if(!(rest <= 0)){
				graphMax = rest;
			}
		} else {
			// value inside the axis limit.
			graphMax = ((ChartTypeBarRecord) getChartDocument().chartType).isFlag1() ? (axisMax - absValue) : (absSum - absValue);
		}
		
		double maxVal = ((ChartTypeBarRecord) getChartDocument().chartType).isFlag1() ? axisLimit(value) : axisLimitAt(categoryIndex, value);
		
		double size = axisSize * graphMax / maxVal / 2.0d;
		return Math.abs(size);
	}

	/**
	 * <code>computeBarSizeDocumented</code> is a method to compute bar size with value for log scale.
	 * 
	 * @param seriesIndex
	 * @param categoryIndex
	 * @param isWidth
	 * @return double
	 */
	private double computeBarSizeDocumented(int seriesIndex, int categoryIndex, boolean isWidth) {

		// Same as computeBarSize, except that the value, the sum, the number and maxVal first pass
		// through LogScale.toLog.
		double axisSize = isWidth ? getScaleWidth() : getScaleHeight();
		
		double value = getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, false);	
		double absValue = Math.abs(getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, true));
		
		value = com.tf.cvchart.doc.ChartMath.safeLog10(value);
		absValue = com.tf.cvchart.doc.ChartMath.safeLog10(absValue);
		
		double graphMax = 0;
		double axisMax;
		double sum;
		double rawValue = getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, false);
		
		if (rawValue >= 0) { //positive number
			axisMax = Math.abs(getAxisSet().getAxisView((byte) 1).axisMax);
			sum = getDataSet().getPositiveSum(categoryIndex);
		} else { //negative number
			axisMax = Math.abs(getAxisSet().getAxisView((byte) 1).axisMin);
			sum = getDataSet().getNegativeSum(categoryIndex);
		}
		double absSum = com.tf.cvchart.doc.ChartMath.safeLog10(Math.abs(getDataSet().getShare(categoryIndex, sum)));
		
		if(absValue >= axisMax){
			// value reaches the axis limit.
			double ot = Math.abs(getDataSet().getValue((byte) 0, seriesIndex, categoryIndex, true).doubleValue());
			ot = com.tf.cvchart.doc.ChartMath.safeLog10(ot);
			double rest = axisMax - ot;
			if(!(rest <= 0)){
				graphMax = rest;
			}
		} else {
			graphMax = ((ChartTypeBarRecord) getChartDocument().chartType).isFlag1() ? (axisMax - absValue) : (absSum - absValue);
		}
		
		double maxVal = ((ChartTypeBarRecord) getChartDocument().chartType).isFlag1() ? axisLimit(rawValue) : axisLimitAt(categoryIndex, rawValue);
		maxVal = com.tf.cvchart.doc.ChartMath.safeLog10(maxVal);
		
		double size = axisSize * graphMax / maxVal / 2.0d;
		return Math.abs(size);	
	}
	
	public final double getBarWidth(int pos, int seg){
		
		// A log scale on axis 1 picks the log form, and getBarDepth does the same.
		if(((ChartSeries) getAxisSet().getAxisView((byte) 1).model).seriesProps.logScale) {
			return computeBarSizeDocumented(pos, seg, true);
		}
		
		return computeBarSize(pos, seg, true);
	}
	
	public final double getBarDepth(int pos, int seg){
		
		if(((ChartSeries) getAxisSet().getAxisView((byte) 1).model).seriesProps.logScale) {
			return computeBarSizeDocumented(pos, seg, false);
		}
		
		return computeBarSize(pos, seg, false);
	}
}
