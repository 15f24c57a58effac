/*
 * Maps a chart series' data into plot-space points that subclasses turn into shapes in
 * renderChart. updateScale derives a bar width (scale.factor) and a depth offset (scale.offset)
 * from the category axis and the chart-type record. updateCoordinates then fills cells,
 * secondCells and rowCells, calling computeBarPosition through adjustCoordinate to spread series
 * side by side, so it relies on the Scale that updateScale built. The model, axis group and
 * document are reached by walking up from owner, and the accessors expose the built grids by
 * series row and point column.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.chart3d.CubeDimension;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

import juvu.awt.geom.Point2D;

public abstract class ChartRenderer {
	/**
	 * Holds bar width in factor and depth offset in offset; updateScale replaces it when isEmpty3
	 * holds, and updateCoordinates multiplies both in place for bubble-sized 3D cases.
	 */
	protected Scale scale;

	/**
	 * One point per series row and point column; a null entry marks a point with no x value or one
	 * outside the category axis range.
	 */
	protected PlotPoint[][] cells;
	/**
	 * One point per series, taken at the middle column, set only when the model reports series
	 * overlap.
	 */
	protected PlotPoint[] rowCells;
	/**
	 * Companion points built from error values, allocated only for bar-like models; getSecondCell
	 * returns null when this was never allocated.
	 */
	protected PlotPoint[][] secondCells;

	public PlotAreaNode owner;

	/**
	 * Offsets a category position so each series gets its own slot, with overlap taken from the
	 * bar record's type percent and forced to -100 or 0 for bubble-sized models. Example: barWidth
	 * 0.1, 3 series and overlap -50 give overlapValue -0.05 and blockWidth 0.2, so series 0, 1 and
	 * 2 land at base-0.1, base-0.05 and base. When the category axis shows labels the order runs
	 * backwards from the right edge, and one bar width is subtracted.
	 */
	private double computeBarPosition(double basePos, double seriesIndex){
		ChartSeriesController series = getChartModel();
		AxisGroup axisSet = getAxisSet();

		AxisView categoryAxis = axisSet.getAxisView((byte) 0);

		int overlap = ((ChartTypeBarRecord) getChartDocument().chartType).type;
		if(series.hasBubbleSizes()) {
			overlap = (series.isBarLike() || series.hasErrorValues()) ? -100 : 0;
		}
		double ratio = overlap / 100.0;

		int rowCount = getChartModel().dataModel.getSeriesCount();
		double barWidth = scale.factor;
		double overlapValue = ratio * barWidth;
		
		boolean reverse = categoryAxis.isLabelShown();
		double blockWidth = barWidth * rowCount + overlapValue * (rowCount - 1);
		
		double xpos;
		
		if(reverse){
			xpos = basePos + blockWidth / 2 - seriesIndex * (barWidth + overlapValue);
		} else{
			xpos = basePos - blockWidth / 2 + seriesIndex * (barWidth + overlapValue);
		}
		
		if(categoryAxis.isLabelShown()){
			xpos -= barWidth;
		}

		return xpos;
	}

	/**
	 * Turns an x value into a whole date-serial unit at the axis' major tick unit; a null value or
	 * a failed conversion (which is logged) gives 0.
	 */
	private static int convertValue(Double v, AxisView axisView, boolean is2010) {
		if (v != null) {
			try {
				return DateSerialUtil.toSerialUnit(v, axisView.tickMarkMajor, is2010);
			} catch (SerialNumberConversionException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
		return 0;
	}

	public final PlotPoint getRowCell(int rowIndex) {
		return rowCells[rowIndex];
	}

	/**
	 * Reads isLabelInside on the category axis, while isPrimaryVisible reads isLabelShown; false
	 * when the group has no category axis.
	 */
	public final boolean isLabelVisible() {
		if (getAxisSet().getAxisView((byte) 0) == null) {
			return false;
		}
		return getAxisSet().getAxisView((byte) 0).isLabelInside();
	}
	
	public final boolean isSecondaryLabelVisible() {
		if (getAxisSet().getAxisView((byte) 2) == null) {
			return false;
		}
		return getAxisSet().getAxisView((byte) 2).isLabelShown();
	}
	
	/**
	 * Shifts a point into its series slot, along y for reversed axis groups and along x otherwise.
	 * For bubble-sized models it also moves z back by half the depth offset, so the point must
	 * then be a PlotPoint3D.
	 */
	private void adjustCoordinate(PlotPoint plotPoint, double seriesIndex) {
		if (getChartModel().isBarType()) {
			if (getAxisSet().isReversed()) {
				plotPoint.y = computeBarPosition(plotPoint.y, seriesIndex);
			} else {
				plotPoint.x = computeBarPosition(plotPoint.x, seriesIndex);
			}
		}

		if (getChartModel().hasBubbleSizes()) {
			((PlotPoint3D) plotPoint).z -= scale.offset / 2.0;
		}
	}

	public final PlotPoint getCell(int rowIndex, int columnIndex) {
		return cells[rowIndex][columnIndex];
	}

	public final PlotPoint getSecondCell(int rowIndex, int columnIndex) {
		return secondCells != null ? secondCells[rowIndex][columnIndex] : null;
	}

	/**
	 * Checks x against the category axis range, taking log10 first when isModelLegend is set. The
	 * upper bound drops by one when labels sit inside or the group has a secondary axis: with min
	 * 1 and max 5 the valid range becomes 1..4, so x 5 is rejected.
	 */
	private boolean isOutOfRange(double x) {
		AxisView xAxis = getAxisSet().getAxisView((byte) 0);
		double xAxisMin = xAxis.axisMin;
		double xAxisMax;
		double v = x;

		if (xAxis.isModelLegend()) {
			v = ChartMath.log10(v);
		}

		if (xAxis.isLabelInside() || ((ChartGroupController) getAxisSet().parent.parent).hasSecondaryAxis()) {
			xAxisMax = xAxis.axisMax - 1;
		} else {
			xAxisMax = xAxis.axisMax;

		}

		return xAxisMin > v || xAxisMax < v;
	}

	public final boolean isLogAxis() {
		AxisView depthAxis = getAxisSet().getAxisView((byte) 1);
		return depthAxis != null && depthAxis.isModelLegend();
	}

	/**
	 * Rebuilds all point grids from the data source, allocating the arrays first; when isEmpty3 is
	 * false it returns with every entry still null.
	 */
	public final void updateCoordinates() {
		if (getChartModel().isEmpty3() && getChartModel().hasBubbleSizes()) {
			CubeDimension dimension = getAxisSet().coordinates.projection.cube;

			double baseWidth = scale.factor;
			double baseHeight = scale.offset;

			// For inverted models the cube's height stands in for its width.
			double scaleW = getChartModel().isInverted() ? dimension.getHeight() : dimension.getWidth();
			double scaleH = dimension.getDepth();

			scale.factor = baseWidth * scaleW;
			scale.offset = baseHeight * scaleH;
		}

		final int rowCount = getChartModel().dataModel.getSeriesCount();
		final int columnCount = getChartModel().dataModel.getPointCount();
		cells = new PlotPoint[rowCount][columnCount];
		rowCells = new PlotPoint[rowCount];

		if (getChartModel().isBarLike()) {
			secondCells = new PlotPoint[rowCount][columnCount];
		}

		if (!getChartModel().isEmpty3()) {
			return;
		}

		CoordinateMapper coordinates = getAxisSet().coordinates;

		DataSource dataSource = getChartModel().dataModel;

		AxisView axisView = getAxisSet().getAxisView((byte) 0);

		int rowCount_ = getChartModel().dataModel.getSeriesCount();
		int columnCount_ = getChartModel().dataModel.getPointCount();

		boolean hasDataTable = getChartModel().hasDataTable();
		boolean isLenBase = axisView != null && axisView.isLengthBased();
		boolean isNoNumberSeries = getChartModel().hasLabels();
		boolean hasMultipleSeries = getChartModel().hasMultipleSeries();
		boolean is2010EpochDate = getAxisSet().getChartView().isDate1904();
		
		// Empty series rows keep null cells and get no row cell.
		for (int row = 0; row < rowCount_; row++) {
			if (dataSource.isEmptyRow(row)) {
				continue;
			}

			// Tracks the middle column: with an odd count its values are taken directly, and with
			// an even count the two middle values are averaged.
			boolean columnCountEvenNumber = (columnCount_ % 2) == 0 ? true : false;
			int midColumn = columnCount_ / 2;

			Double ypos_1 = 0.0;
			Double ypos_2 = 0.0;

			for (int col = 0; col < columnCount_; col++) {
				Double xpos = dataSource.getValue((byte) 1, row, col);
				Double ypos = dataSource.getValue((byte) 0, row, col, getChartModel().isBarLike());

				// Length-based axes get date serial units; otherwise a missing x on a chart
				// without a data table falls back to the 1-based column number.
				if (isLenBase && xpos != null) {
					xpos = (double) convertValue(xpos, axisView, is2010EpochDate);
				} else if (!hasDataTable && !isLenBase && xpos == null) {
					// plot based
					xpos = (double) (col + 1);
				}

				// A missing y sits at the value axis minimum when the model has labels, and at 0
				// otherwise.
				double depth = isNoNumberSeries ? (ypos != null ? ypos : getAxisSet().getAxisView((byte) 1).axisMin)
						: (ypos != null ? ypos : 0d);

				if (xpos == null || isOutOfRange(xpos)) {
					cells[row][col] = null;
				} else {
					// The 1-based row is passed as the series coordinate.
					cells[row][col] = coordinates.toPoint3D(xpos, row + 1, depth, !isNoNumberSeries, !hasMultipleSeries);
					adjustCoordinate(cells[row][col], row);

					if (secondCells != null) {
						// The error value gives the companion point's depth (0 when absent), with
						// the same x and the same slot shift.
						Double error = getChartModel().dataModel.getErrorValue(row, col);
						secondCells[row][col] = coordinates
								.toPoint3D(xpos, row + 1, error != null ? error : 0d, !isNoNumberSeries, true);
						adjustCoordinate(secondCells[row][col], row);
					}
				}

				if (midColumn == col) {
					if (columnCountEvenNumber == false) {
						ypos_1 = xpos != null ? xpos : 0d;
						ypos_2 = ypos != null ? ypos : 0d;
					} else {
						// Second middle column of an even count: ypos_1 - (ypos_1 - x) / 2 is the
						// mean, so 3 and 5 give 4; a null value keeps the earlier one.
						ypos_1 = ypos_1 - (xpos != null ? (ypos_1 - xpos) / 2 : 0d);
						ypos_2 = ypos_2 - (ypos != null ? (ypos_2 - ypos) / 2 : 0d);
					}
				} else if (midColumn == col + 1 && columnCountEvenNumber) {
					ypos_1 = xpos != null ? xpos : 0d;
					ypos_2 = ypos != null ? ypos : 0d;
				}
			}

			// Row cells use the middle x and y, checked against the same category range as the
			// cells.
			if (getChartModel().isSeriesOverlap()) {
				if (ypos_1 == null || isOutOfRange(ypos_1)) {
					rowCells[row] = null;
				} else {
					rowCells[row] = coordinates.toPoint3D(ypos_1, row + 1, ypos_2 != null ? ypos_2 : 0d,
							!isNoNumberSeries, !hasMultipleSeries);
				}
			}
		}
	}

	public abstract void renderChart();

	/**
	 * Recomputes scale only when isEmpty3 holds; otherwise the previous Scale is kept.
	 */
	public void updateScale() {
		if (!getChartModel().isEmpty3()) {
			return;
		}

		scale = new Scale();

		ChartSeriesController chartModel = getChartModel();
		AxisGroup axisSet = getAxisSet();
		AxisView categoryAxis = axisSet.getAxisView((byte) 0);

		int rowCount = getChartModel().dataModel.getSeriesCount();
		// Category span rounded to whole units, so min 0 and max 4 give 4.
		int axisWidth = (int) Math.round(Math.abs(categoryAxis.axisMin - categoryAxis.axisMax));

		if (chartModel.isBarType()) {
			ChartTypeBarRecord barRecord = (ChartTypeBarRecord) getChartDocument().chartType;
			short overlap = chartModel.isBarType() && chartModel.hasBubbleSizes()
					? (short) (chartModel.isBarLike() || chartModel.hasErrorValues() ? -100 : 0)
					: barRecord.type;
			// Bar width as a fraction of the whole axis: overlap 0, gap 150 and 2 series over
			// width 4 give 1 / (0 + 6 + 8) = 1/14. Non-bar charts use 1 / axisWidth.
			scale.factor = 1 / ((overlap / 100.0d) * (rowCount - 1) * axisWidth
					+ ((barRecord.gapWidth / 100.0d) * axisWidth + rowCount * axisWidth));
		} else {
			scale.factor = 1 / (double) axisWidth;
		}

		// Bubble-sized models get a negative depth offset of |step| / 100, split across the series
		// when axis 2 exists; step 50 with 3 series gives about -0.167, and other models get 0.
		scale.offset = getChartModel().hasBubbleSizes() ? -(((Math.abs(getChartDocument().formulaSource.step / 100.0d))
				/ (getAxisSet().getAxisView((byte) 2) != null ? getChartModel().dataModel
						.getSeriesCount() : 1) / 1)) : 0;
	}

	/**
	 * Hook with no default work.
	 */
	public void onRenderStart() {
	}

	public final double getScaleWidth() {
		return scale.factor;
	}

	public final double getScaleHeight() {
		return scale.offset;
	}

	public ChartRenderer(PlotAreaNode owner) {
		this.owner = owner;
	}

	public final ChartSeries2 getChartDocument() {
		return (ChartSeries2) getChartModel().model;
	}

	public final int getColumnCount() {
		return getChartModel().dataModel.getPointCount();
	}

	public final int getRowCount() {
		return getChartModel().dataModel.getSeriesCount();
	}

	/**
	 * owner's parent must be a ChartSeriesController, and that model's grandparent an AxisGroup
	 * (see getAxisSet), or these casts fail.
	 */
	public final ChartSeriesController getChartModel() {
		return (ChartSeriesController) owner.parent;
	}

	public final AxisGroup getAxisSet() {
		return (AxisGroup) getChartModel().parent.parent;
	}

	public final CoordinateMapper getCoordinateSpace() {
		return getAxisSet().coordinates;
	}
	
	/**
	 * Maps the value axis' cross point onto axis 1, first raising 10 to the cross value when
	 * isModelLegend is set on that axis.
	 */
	public final PlotPoint getMaxPoint() {
		double cross = getAxisSet().getAxisView((byte) 1).getCrossAt();
		if(getAxisSet().getAxisView((byte) 1).isModelLegend()){
			cross = Math.pow(10, cross);
		}

		return getAxisSet().coordinates.toPlotPoint((byte) 1, cross);
	}

	public final Point2D getMaxPath() {
		return getAxisSet().coordinates.toOutputShape(getMaxPoint());
	}

	/**
	 * Plot-space point at value 0 on axis 1, without the cross lookup or power step of getMaxPath.
	 */
	public final Point2D getMinPath() {
		return getAxisSet().coordinates.toOutputShape(getAxisSet().coordinates.toPlotPoint((byte) 1, 0.0));
	}

	/**
	 * Largest explosion over every data point's label record, skipping empty rows and using each
	 * row's own point count; 0 when none is set.
	 */
	private short findMaxValue() {
		short maxSize = 0;

		DataSource source = getChartModel().dataModel;
		for (int row = 0; row < source.getSeriesCount(); row++) {
			for (int col = 0; !source.isEmptyRow(row) && col < source.getPointCount(row); col++) {
				ChartElement element = getChartModel().getDataPoint(row, col);
				LabelRecord legend = element != null ? element.legend : null;

				if (legend != null && maxSize < legend.explosion) {
					maxSize = legend.explosion;
				}
			}
		}
		return maxSize;
	}

	/**
	 * Takes the larger of the chart-wide label explosion and the per-point maximum, so the result
	 * is never below 0.
	 */
	public final short getMaxLabelSize() {
		ChartElement dataLabels = getChartDocument().dataLabels;
		LabelRecord legend = dataLabels != null ? dataLabels.legend : null;

		return (short) (legend != null ? Math.max(legend.explosion, findMaxValue()) : findMaxValue());
	}

	public final boolean isPrimaryVisible() {
		if (getAxisSet().getAxisView((byte) 0) == null) {
			return false;
		}
		return getAxisSet().getAxisView((byte) 0).isLabelShown();
	}
}
