/*
 * Builds the controller for one group of chart series. build first takes the data cells whose
 * chart info index equals this model's format record index. It fills a DataSource with three
 * arrays per series: values (kind 0), x values (kind 1) and sizes (kind 2), plus a byte of flags.
 * Next it reads two bounds from the first series' formats. Last, it creates child controllers that
 * depend on the chart type code and records their list positions in index fields, using -1 when a
 * child is absent. maxValue and minValue widen the DataSource range using the trendline and error
 * bar children, so they need build to have run.
 */
package com.tf.cvchart.view.ctrl;

import java.util.ArrayList;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.CountedIndexedValue;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ctrl.data.DataSource;

public final class ChartSeriesController extends CompositeController {

	/**
	 * Created anew by each build with one slot per collected series. It is null before the first
	 * build.
	 */
	public DataSource dataModel;

	private int valuesIndex = -1;
	private int categoryIndex = -1;
	private int axisIndex = -1;
	private int shapeIndex = -1;
	private int legendIndex = -1;
	private int labelIndex = -1;
	private int dropLineIndex = -1;
	public int titleIndex = -1;
	private int trendIndex = -1;
	private int trendIndex2 = -1;
	int markerIndex = -1;

	/**
	 * Series chosen by build, in cell order. A position in this list is the series id used by
	 * getSeries and stored in each CountedIndexedValue.
	 */
	ArrayList<IndexedValue> series = new ArrayList<IndexedValue>();
	private ArrayList<CountedIndexedValue> secondaryEntries = new ArrayList<CountedIndexedValue>();
	private ArrayList<CountedIndexedValue> primaryEntries = new ArrayList<CountedIndexedValue>();
	/**
	 * Bounds read by build from the first series' shadow and fill formats. reset sets them to 0.
	 */
	short startBound = 0;
	public short endBound = 0;

	/**
	 * Obtain the largest value on the given axis, including the extents of the
	 * child controllers
	 * 
	 * @param kind
	 *          index of axis to extract
	 */
	public final double maxValue(final byte kind) {
		// Start from the DataSource maximum, then raise it with each child's extent. For example,
		// a data max of 10, a trendline maxY of 12 and an error bar upperErrorBound of 11 give 12
		// when kind is not 1.
		double result = dataModel.getMaximum(kind);
		final int total = getAxisController().size();
		for (int m = 0; m < total; m++) {
			final TrendlineChart line = (TrendlineChart) getAxisController().getChild(m);
			result = Math.max(result, kind == 1 ? line.maxX : line.maxY);
		}
		final int total2 = getCategoryController().size();
		for (int m = 0; m < total2; m++) {
			final ErrorBarCtrl line = (ErrorBarCtrl) getCategoryController().getChild(m);
			result = Math.max(result,
					kind == 1 ? line.upperBound : line.upperErrorBound);
		}
		return result;
	}

	/**
	 * Obtain the smallest value on the given axis, including the extents of the
	 * child controllers
	 * 
	 * @param kind
	 *          index of axis to extract
	 */
	public final double minValue(final byte kind) {
		// Same as maxValue, but takes the minimum. Kind 1 reads minX and lowerBound; any other
		// kind reads minY and lowerErrorBound.
		double result = dataModel.getMinimum(kind);
		final int total = getAxisController().size();
		for (int m = 0; m < total; m++) {
			final TrendlineChart line = (TrendlineChart) getAxisController().getChild(m);
			result = Math.min(result, kind == 1 ? line.minX : line.minY);
		}
		final int total2 = getCategoryController().size();
		for (int m = 0; m < total2; m++) {
			final ErrorBarCtrl line = (ErrorBarCtrl) getCategoryController().getChild(m);
			result = Math.min(result,
					kind == 1 ? line.lowerBound : line.lowerErrorBound);
		}
		return result;
	}

	/**
	 * Retrieve the specified data point
	 * 
	 * @param index - series id
	 * @param j - series item id
	 */
	public final ChartElement getDataPoint(final int index, final int j) {
		final ChartGroup g = getSeries(index).value;
		// A negative item id, or an id that findGroupById cannot find, falls back to the series'
		// primaryGroup.
		if (j < 0) {
			return g.primaryGroup;
		} else {
			if (g.findGroupById(j) == null) {
				return g.primaryGroup;
			} else {
				return g.findGroupById(j);
			}
		}
	}

	public final IndexedValue getSeries(final int i) {
		return ((series.get(i)));
	}

	public ChartSeriesController(final ChartDoc chart, final ViewNode parent) {
		super(chart, parent);
	}

	private AxisGroup getChartGroup() {
		// Assumes the grandparent is an AxisGroup. Any other type throws ClassCastException.
		return (AxisGroup) parent.parent;
	}

	public final TrendLineController getLabelController() {
		// Returns null when labelIndex is -1, because getChild gives null for negative indices.
		if (getChild(labelIndex) == null)
			return null;
		return (TrendLineController) getChild(labelIndex);
	}

	public final BarGroupNode getAxisController() {
		return (BarGroupNode) getChild(axisIndex);
	}

	public final ScatterGroupNode getCategoryController() {
		return (ScatterGroupNode) getChild(categoryIndex);
	}

	public final LineSeriesNode getLegendController() {
		return (LineSeriesNode) getChild(legendIndex);
	}

	public final LineCtrl getShapeController() {
		return (LineCtrl) getChild(shapeIndex);
	}

	public final boolean hasBubbleSizes() {
		return ((ChartSeries2) model).formulaSource != null;
	}

	public final boolean hasErrorValues() {
		// Reads the parent's model as ChartSeries3, not this controller's own model.
		return ((ChartSeries3) parent.model).getLabel((byte) 2) != null;
	}

	public final boolean isEmpty3() {
		return !getChartGroup().getAxisList().isEmpty();
	}

	@Override
	public final void reset() {
		// Called by clearChildren at the start of build, so every slot index is -1 until build
		// adds that child again.
		valuesIndex = -1;
		categoryIndex = -1;
		axisIndex = -1;
		shapeIndex = -1;
		legendIndex = -1;
		labelIndex = -1;
		dropLineIndex = -1;
		titleIndex = -1;
		trendIndex = -1;
		trendIndex2 = -1;
		markerIndex = -1;
		startBound = 0;
		endBound = 0;
	}

	public final boolean hasTrendLines() {
		return ((ChartSeries2) model).formatRecord.isVaryColors()
				|| hasMultipleSeries();
	}

	public final BarShapeCtrl getDropLineController() {
		return (BarShapeCtrl) getChild(dropLineIndex);
	}

	public final byte getChartSubtype() {
		return ((ChartSeries2) model).chartTypeCode;
	}

	@Override
	public final void build() {
		// Empties the children and the three entry lists, so running build again does not stack
		// old children or series.
		clearChildren();
		series.clear();
		secondaryEntries.clear();
		primaryEntries.clear();

		final ChartSeries2 chart2 = (ChartSeries2) model;
		final PlotAreaNode valueController = new PlotAreaNode(chart2, this);
		final ScatterGroupNode categories = new ScatterGroupNode(chart2, this);
		final BarGroupNode axes = new BarGroupNode(chart2, this);
		final DataLabelController labels = new DataLabelController(chart2, this);
		// A second label controller exists only for scatter or radar series that have a trend line
		// or error bars. Its labelMode is 1.
		final DataLabelController trend = (((((ChartSeries2) model)).isScatterOrRadar() && (chart2
				.hasTrendLine() || chart2.hasErrorBars())) ? //
		new DataLabelController(chart2, this) : null);
		if (trend != null)
			trend.labelMode = 1;

		// The value controller is always child 0. It is built later, after the DataSource is
		// filled.
		valuesIndex = addChild(valueController);

		// adds all series
		final ChartData data = ((ChartSeries2) model).context;
		final int cellCount = data.getCellCount();
		for (int i = 0; i < cellCount; i++) {
			final ChartGroup g = data.getCellAt(i);

			// m is the position in series, not the cell index i. For example, if only cells 1 and
			// 3 match, cell 3 becomes series 1, and its entries carry m = 1 together with their
			// own j.
			if (g.chartInfo.index == getAxisId()) {
				series.add(new IndexedValue(data, i, g));
				int m = series.size() - 1;
				ArrayList g1 = data.getCellList(i);
				if (g1 != null) {
					for (int j = 0; j < g1.size(); j++) {
						primaryEntries.add(new CountedIndexedValue(data, m,
								j, (ChartGroup) g1.get(j)));
					}
				}
				ArrayList g2 = data.getCellArray(i);
				if (g2 != null) {
					for (int j = 0; j < g2.size(); j++) {
						secondaryEntries.add(new CountedIndexedValue(data, m,
								j, (ChartGroup) g2.get(j)));
					}
				}
			}
		}
		int total1 = primaryEntries.size();
		int total2 = secondaryEntries.size();
		for (int i = 0; i < total1; i++) {
			final IndexedValue idx = primaryEntries.get(i);
			// Primary entries go to the category node and secondary entries to the axes node. This
			// happens before either node is built.
			categories.seriesList.add(idx);
		}
		for (int i = 0; i < total2; i++) {
			final IndexedValue idx = secondaryEntries.get(i);
			axes.barList.add(idx);
		}

		// build the data source
		final ChartDataSource view = getChartView();
		final int count = series.size();
		dataModel = new DataSource(count);

		// Bits: 1 for type codes 1, 3 or 7; 2 for percent-stacked (hasMarkers); 4 for bar type; 8 for radial labels;
		// 0x10 for smoothed; 0x20 for ticks on axis view 1. All six fit in the byte stored below.
		int flags = 0;
		if (isBarLike()) {
			flags |= 1;
		}
		if (((ChartSeries2) model).hasMarkers()) {
			flags |= 2;
		}
		if (needsRadialLabels()) {
			flags |= 8;
		}
		if (isBarType()) {
			flags |= 4;
		}

		if (((ChartSeries2) model).isSmoothed()) {
			flags |= 0x10;
		}

		AxisGroup group = getChartGroup();
		// The && stops early, so axis view 1 is read only when the axis list is not empty.
		boolean containsTopAxisLabels = !group.getAxisList().isEmpty() && group.getAxisView((byte) 1).isTickShown();
		if (containsTopAxisLabels) {
			flags |= 0x20;
		}
		dataModel.flags = (byte) flags;

		// copy the chart type's scale settings if necessary
		if (((ChartSeries2) model).isSmoothed()) {
			final ChartTypeInfo chart = (ChartTypeInfo) chart2.chartType;
			dataModel.typeOption = chart.typeOption;
			// The ratio is a percentage, so the scale is the square root of its fraction: a ratio
			// of 100 gives 1.0 and a ratio of 25 gives 0.5.
			dataModel.scale = Math.sqrt(chart.bubbleSizeRatio / 100.0);
			dataModel.primaryMode = chart.bubbleSizeType == 1;
		}

		// for each series, obtain the correct values
		final boolean singleValues = ((ChartSeries2) model).isLineChart();
		final AxisGroup group2 = getChartGroup();
		final boolean exposedValues = group2.getAxisView((byte) 0) != null
				&& group2.getAxisView((byte) 0).hasModel();

		for (int index = 0; index < count; index++) {
			final IndexedValue s = series.get(index);

			// obtain actual points
			final ChartViewController controller = view.getControl();
			// The same view controller is used for every series. Only s.index changes from one
			// pass to the next.
			Double values[] = controller.getValues(s.index);
			final Double[] sizes = ((ChartData) controller.model).getValueValues(s.index);
			// resize the values if necessary
			if (values != null) {
				Double newValues[];
				// If valueCount is 0, the value count is taken from the data and written back to
				// the style info. Otherwise the array is cut or padded to valueCount. For example,
				// a count of 5 with 3 values gives [v0, v1, v2, null, null], and 7 values keep
				// only the first 5.
				if (values.length != s.value.styleInfo.valueCount) {
					if (s.value.styleInfo.valueCount == 0) {
						s.value.styleInfo.valueCount = (short) values.length;
						newValues = values;
					} else {
						newValues = new Double[s.value.styleInfo.valueCount];
						int count1 = values.length > s.value.styleInfo.valueCount ? (int) s.value.styleInfo.valueCount
								: values.length;
						for (int z = 0; z < count1; z++) {
							newValues[z] = values[z];
						}
					}
					values = newValues;
				}
			}

			Double[] ax;
			// The raw values are fetched only for line charts or when axis view 0 has a model. If
			// they are shorter than valueCount, they are padded with positions: a count of 4 and
			// raw [10, 20] gives [10, 20, 3, 4]. A longer raw array is kept as it is.
			if ((singleValues || exposedValues)
					&& (ax = view.getRawValues(s.index, true)) != null) {
				if (ax.length < s.value.styleInfo.valueCount) {
					Double[] newArray = createIndexArray(s.value.styleInfo.valueCount);
					for (int z = 0; z < ax.length; z++) {
						newArray[z] = ax[z];
					}
					ax = newArray;
				}
			} else {
				// Without raw x values, points are numbered 1 through valueCount.
				ax = createIndexArray(s.value.styleInfo.valueCount);
			}

			// Every series adds its three arrays in the order of kinds 0, 1 and 2, so the
			// DataSource slots line up. update runs only once all series are added.
			dataModel.addValues((byte) 0, values);
			dataModel.addValues((byte) 1, ax);
			dataModel.addValues((byte) 2, sizes);
		}
		dataModel.update();

		// read the bounds from the formats of the first series
		if (dataModel.getSeriesCount() > 0) {
			final ChartGroup g = ChartSeriesController.this.getSeries(0).value;
			final byte[] values = g.shadowFormat.data;
			final byte[] chartFormat = g.fillFormat.data;
			final ChartDataSource view2 = getChartView();
			if (values != null) {
				startBound = view2.readShortAt(values, 0);
			}
			if (chartFormat != null) {
				endBound = view2.readShortAt(chartFormat, 0);
			}
		}

		valueController.build();
		// The categories, axes and labels nodes are built here but added as children only after
		// the optional children. Their slot indices therefore come after any shape, legend, label,
		// drop line or title child.
		categories.build();
		axes.build();
		labels.build();
		if (trend != null) {
			trendIndex2 = addChild(trend);
			trend.labelMode = 1;
			trend.build();
		}

		// The shape child needs x axis labels and a type code of 2, 3, 6 or 7.
		if (chart2.xAxisLabels == null
				|| (chart2.chartTypeCode != 2 && chart2.chartTypeCode != 3 && chart2.chartTypeCode != 6 && chart2.chartTypeCode != 7)) {
			shapeIndex = -1;
		} else {
			shapeIndex = addChildAndBuild(new LineCtrl(chart2, this));
		}
		if (!chart2.isLineLike()) {
			legendIndex = -1;
		} else {
			legendIndex = addChildAndBuild(new LineSeriesNode(chart2, this));
		}

		// The label child needs no bubble sizes, more than one series in the DataSource, both
		// axes, and a type code of 2 or 3.
		if (!hasBubbleSizes() && dataModel.getSeriesCount() > 1) {
			final ChartSeries2 chartModel = (ChartSeries2) model;
			if (chartModel.xAxis != null && chartModel.yAxis != null
					&& (chartModel.chartTypeCode == 2 || chartModel.chartTypeCode == 3)) {
				labelIndex = addChildAndBuild(new TrendLineController(chart2, this));
			} else {
				labelIndex = -1;
			}
		} else {
			labelIndex = -1;
		}
		if (chart2.zAxisLabels == null
				|| (chart2.chartTypeCode != 1 && chart2.chartTypeCode != 15)) {
			dropLineIndex = -1;
		} else {
			dropLineIndex = addChildAndBuild(new BarShapeCtrl(chart2, this));
		}
		// The title child is added for type 4 when the pie record's flag 2 is set, or for type 4
		// or 15 when series labels exist.
		if ((chart2.chartTypeCode == 4
				&& chart2.chartType instanceof ChartTypePieRecord
				&& ((ChartTypePieRecord) chart2.chartType).isFlag2())
				|| ((chart2.chartTypeCode == 4 || chart2.chartTypeCode == 15)
						&& chart2.seriesLabels != null)) {
			titleIndex = addChildAndBuild(new ContainerNode(chart2, this));
		} else {
			titleIndex = -1;
		}
		categoryIndex = addChild(categories);
		axisIndex = addChild(axes);
		// trendIndex holds the position of labels, which getTrendController returns.
		trendIndex = addChild(labels);
		// The marker child is added only when the model is not visible and the type code is 2, 3,
		// 5 or 9.
		if (!chart2.visible
				&& (chart2.chartTypeCode == 5
						|| chart2.chartTypeCode == 9
						|| chart2.chartTypeCode == 2
						|| chart2.chartTypeCode == 3)) {
			markerIndex = addChildAndBuild(new ColorCtrl(chart2, this));
		} else {
			markerIndex = -1;
		}
	}

	private static Double[] createIndexArray(int num) {
		// Numbers start at 1: a num of 3 gives [1.0, 2.0, 3.0], and 0 gives an empty array.
		Double[] result = new Double[num];
		for (int i = 0; i < num; i++) {
			result[i] = new Double(i + 1);
		}
		return result;
	}

	public final boolean isBarType() {
		return ((ChartSeries2) model).isBarType();
	}

	public final boolean isSeriesStacked() {
		return ((ChartSeries2) model).isStacked();
	}

	public final boolean isBarLike() {
		// True only for type codes 1, 3 and 7. In build this sets flag bit 1.
		return ((ChartSeries2) model).chartTypeCode == 1
				|| ((ChartSeries2) model).chartTypeCode == 3
				|| ((ChartSeries2) model).chartTypeCode == 7;
	}

	public final boolean hasMultipleSeries() {
		return ((ChartSeries2) model).isPieChart();
	}

	public final boolean isVaryColors() {
		return ((ChartSeries2) model).hasMarkers();
	}

	public final boolean hasDataTable() {
		return ((ChartSeries2) model).isLineChart();
	}

	public final boolean hasLabels() {
		return ((ChartSeries2) model).isScatterOrRadar();
	}

	public final boolean hasShadow() {
		return ((ChartSeries2) model).isPieType();
	}

	public final boolean hasTimeline() {
		return ((ChartSeries2) model).isSurfaceOrStock();
	}

	public final boolean needsRadialLabels() {
		// Both conditions are needed: an area type and a bubble size formula. In build this sets
		// flag bit 8.
		return isSeriesOverlap() && hasBubbleSizes();
	}

	public final boolean isSeriesOverlap() {
		return ((ChartSeries2) model).isAreaType();
	}

	public final boolean isInverted() {
		return ((ChartSeries2) model).isSmoothed();
	}

	public final boolean hasStackedValues() {
		return ((ChartSeries2) model).isRadarType();
	}

	public final short getAxisId() {
		return ((ChartSeries2) model).formatRecord.index;
	}

	public final PlotAreaNode getValueController() {
		return (PlotAreaNode) getChild(valuesIndex);
	}

	public final ScatterGroupNode getCategoryControllerUnused() {
		return null;
	}

	public final DataLabelController getTrendController() {
		return (DataLabelController) getChild(trendIndex);
	}

	public final DataLabelController getTrendController2() {
		return (DataLabelController) getChild(trendIndex2);
	}

}
