package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.util.ChartUtil;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;

/**
 * Controller for one axis group. It keeps child positions in index fields, where -1 means not
 * added.
 */
public final class AxisGroup extends CompositeController {
	/** The index of the axis range view in the group controller */
	private int rangeIndex = -1;
	/** The index of the series list view in the group controller */
	private int seriesListIndex = -1;
	/** The index of the axis list view in the group controller */
	private int axisListIndex = -1;
	/** The index of the primary tick label view */
	private int primaryTickIndex = -1;
	/** The index of the secondary tick label view */
	private int secondaryTickIndex = -1;
	/** The index of the tertiary tick label view */
	private int tertiaryTickIndex = -1;
	/** The index of the axes group view in the group controller */
	public int lengthIndex = -1;
	/** The index of the series group view in the group controller */
	public int tickIndex = -1;
	/** The CoordinateMapper for this AxisGroup */
	public CoordinateMapper coordinates;

	/**
	 * @param model
	 *            the chart series.
	 * @param parent
	 *            the parent object.
	 */
	public AxisGroup(ChartDoc model, ViewNode parent) {
		super(model, parent);
	}

	/**
	 * @return Returns the axis view of the given placement, or null if it doesn't exist.
	 */
	public final AxisView getAxisView(byte axisPlacement) {
		return getAxisList().getItemAt(axisPlacement);
	}

	public final TextCtrl getTickView(byte axisPlacement) {
		int index;
		switch (axisPlacement) {
			case 0:
				index = primaryTickIndex;
				break;
			case 1:
				index = secondaryTickIndex;
				break;
			case 2:
				index = tertiaryTickIndex;
				break;
			default:
				return null;
		}
		// index can be -1 when addLabelController added no label for this placement.
		return (TextCtrl) getChild(index);
	}

	/**
	 * Creates the child views from the chart model.
	 */
	@Override
	public final void build() {
		clearChildren();
		ChartSeries3 series3 = (ChartSeries3) model;

		rangeIndex = addChildAndBuild(new AxisCtrl(series3, this));
		// The axis list must be added before buildGroup(true), which reads getAxisList().
		axisListIndex = addChildAndBuild(new PairedSeriesController(series3, this));
		GroupController axesGroup = buildGroup(true);

		if (axesGroup != null)
			lengthIndex = addChildAndBuild(axesGroup);

		// The series list must exist before buildGroup(false), which iterates getSeriesList().
		seriesListIndex = addChildAndBuild(new SortedSeriesController(series3, this));
		GroupController seriesGroup = buildGroup(false);

		if (seriesGroup != null)
			tickIndex = addChildAndBuild(seriesGroup);

		primaryTickIndex = addLabelController(series3, (byte) 0);
		secondaryTickIndex = addLabelController(series3, (byte) 1);
		tertiaryTickIndex = addLabelController(series3, (byte) 2);
		// The coordinate mapper is created last, after every child has been added.
		coordinates = new CoordinateMapper(this);
	}

	/**
	 * Adds the tick label view of the given axis placement.
	 * 
	 * @param axisPlacement
	 *            the axis placement.
	 * @return the index of the added view, or -1 if none was added.
	 */
	private int addLabelController(ChartSeries3 series, byte axisPlacement) {
		// Returns -1 and adds nothing when the label or the line is missing, or when the first
		// item is visible.
		if (series.getLabel(axisPlacement) == null || series.getLine(axisPlacement) == null
				|| series.isFirstVisible())
			return -1;

		ChartLabel label = null;
		// Callers pass only placements 0 to 2; for any other value label stays null.
		switch (axisPlacement) {
			case 0:
				label = series.getLine((byte) 0);
				break;
			case 1:
				label = series.getLine((byte) 1);
				break;
			case 2:
				label = series.getLine((byte) 2);
				break;
		}

		TextCtrl ctrl = new TextCtrl(label, this);
		int state = 0;
		// Placements 0, 1 and 2 get states 9, 10 and 11, set and refreshed before the view is
		// added.
		switch (axisPlacement) {
			case 0:
				state = 9;
				break;
			case 1:
				state = 10;
				break;
			case 2:
				state = 11;
				break;
		}
		ctrl.state = (byte) state;
		ctrl.refresh();
		return addChildAndBuild(ctrl);
	}

	/**
	 * @param view
	 *            to be updated.
	 */
	public void applyOffsets(GroupController view) {
		if (view == null)
			return;

		// The group moves to the axis list origin, then each child moves to the origin of the axis
		// view it was created for.
		view.setLocation(getAxisList().x, getAxisList().y);

		ViewNode primaryView = getAxisView((byte) 0);
		ViewNode secondaryView = getAxisView((byte) 1);
		ViewNode tertiaryView = getAxisView((byte) 2);
		ViewNode parent = null;
		for (int i = 0; i < view.size(); i++) {
			parent = view.getChild(i).parent;
			// Matching is by identity on the child's parent. Groups built by createAxisGroup and
			// addGrids take the axis view as parent, so they follow it. Any other child keeps its
			// location.
			if (parent == primaryView) {
				view.getChild(i).setLocation(primaryView.x, primaryView.y);
			} else if (parent == secondaryView) {
				view.getChild(i).setLocation(secondaryView.x, secondaryView.y);
			} else if (parent == tertiaryView) {
				view.getChild(i).setLocation(tertiaryView.x, tertiaryView.y);
			}
		}
	}

	/**
	 * @param bAxis
	 *            - to build the axes group or the series group.
	 * @return the group, or null if there is no axis.
	 */
	private GroupController buildGroup(boolean bAxis) {
		GroupController series = null;
		// An empty axis list returns null, so the caller leaves lengthIndex or tickIndex at -1.
		int axisLen = getAxisList().size();

		if (axisLen == 0)
			return series;

		series = new GroupController(null, this);
		AxisView primary = getAxisView((byte) 0);
		AxisView secondary = getAxisView((byte) 1);
		AxisView tertiary = getAxisView((byte) 2);

		// Placements 0 and 1 are used without a null check when the list is not empty; only the
		// tertiary axis is optional.
		GroupController primaryGroup = createAxisGroup(primary, bAxis);
		GroupController secondaryGroup = createAxisGroup(secondary, bAxis);
		series.addChildAndBuild(primaryGroup);
		series.addChildAndBuild(secondaryGroup);

		if (bAxis) {
			if (tertiary != null) {
				series.addChildAndBuild(createAxisGroup(tertiary, bAxis));
			}

			addGrids(series, primary);
			addGrids(series, secondary);

			if (tertiary != null) {
				addGrids(series, tertiary);
			}
		} else {
			// Labels collect marker views, trendlines and axis controllers of every series.
			// appendChild creates the group lazily, so no empty label group is added.
			ChartSeriesController ctrl = null;
			GroupController labels = null;
			SortedSeriesController seriesList = getSeriesList();
			for (int i = 0, len = seriesList.size(); i < len; i++) {
				ctrl = (ChartSeriesController) seriesList.getChild(i);

				ColorCtrl view = (ColorCtrl) ctrl.getChild(ctrl.markerIndex);
				CompositeController trendlines = ctrl.getTrendController();
				if (view != null)
					labels = appendChild(labels, view);
				if (trendlines.size() > 0)
					labels = appendChild(labels, trendlines);
				if (ctrl.getAxisController().size() > 0)
					labels = appendChild(labels, ctrl.getAxisController());
			}
			if (labels != null)
				series.addChildAndBuild(labels);

			if (tertiary != null) {
				series.addChildAndBuild(createAxisGroup(tertiary, bAxis));
			}
		}

		return series;
	}

	/**
	 * @param parent
	 *            - to hang onto.
	 * @param child
	 *            - to be added.
	 * @return Returns a Group object.
	 */
	private GroupController appendChild(GroupController parent, ViewNode child) {
		if (parent == null)
			parent = new GroupController(null, this);

		parent.addChildAndBuild(child);
		return parent;
	}

	/**
	 * @param mParent
	 *            to hang onto.
	 * @param bAxis
	 *            the tag value.
	 * @return a GroupController.
	 */
	private static GroupController createAxisGroup(AxisView mParent, boolean bAxis) {
		GroupController group = new GroupController(null, mParent);
		// When bAxis is true, only the title is taken, and the group stays empty if there is none.
		// The empty group is still returned and added.
		if (bAxis && mParent.getTitle() != null) {
			group.addChildAndBuild(mParent.getTitle());
		} else if (!bAxis) {
			if (mParent.getText() != null) {
				// tick labels go before the axis line
				group.addChildAndBuild(mParent.getText());
			}
			group.addChildAndBuild(mParent.getLine());
		}
		return group;
	}

	/**
	 * @param index
	 *            the index in the series list.
	 * @return the series controller at the index.
	 */
	public final ChartSeriesController getSeries(int index) {
		return (ChartSeriesController) getSeriesList().getChild(index);
	}

	/**
	 * @return the sorted series list controller.
	 */
	public final SortedSeriesController getSeriesList() {
		return (SortedSeriesController) getChild(seriesListIndex);
	}

	/**
	 * @return the axis list controller.
	 */
	public final PairedSeriesController getAxisList() {
		return (PairedSeriesController) getChild(axisListIndex);
	}

	/**
	 * @return the first item of the chart model.
	 */
	public ChartSeries2 getModel() {
		return ((ChartSeries3) model).getItem(0);
	}

	/**
	 * @return the chart type.
	 */
	public final short getType() {
		return ((ChartSeries3) model).options.kind;
	}

	/**
	 * @return true if the first item of the chart model has markers.
	 */
	public final boolean getDepth() {
		return ((ChartSeries3) model).getItem(0).hasMarkers();
	}

	/**
	 * @param placement
	 *            the axis placement
	 * @return the extremum over all series, starting from positive infinity.
	 */
	public final double getMax(byte placement) {
		return computeExtremum(placement, Double.POSITIVE_INFINITY, false);
	}

	/**
	 * @param placement
	 *            the axis placement
	 * @return the extremum over all series, starting from negative infinity.
	 */
	public final double getMin(byte placement) {
		return computeExtremum(placement, Double.NEGATIVE_INFINITY, true);
	}

	/**
	 * Starts from the given infinity. With bMin true it keeps the largest maxValue; otherwise it
	 * keeps the smallest minValue. An empty series list returns the starting infinity.
	 */
	private double computeExtremum(byte placement, double extremum, boolean bMin) {
		ChartSeriesController series = null;
		SortedSeriesController seriesList = getSeriesList();
		for (int i = 0, len = seriesList.size(); i < len; i++) {
			series = (ChartSeriesController) seriesList.getChild(i);
			if (bMin) {
				if (extremum < series.maxValue(placement)) {
					extremum = series.maxValue(placement);
				}
			} else if (extremum > series.minValue(placement)) {
				extremum = series.minValue(placement);
			}
		}
		return extremum;
	}

	/**
	 * @return the sum of the data lengths if stacked, otherwise the largest maximum data length
	 */
	public final int getTotalLength(boolean isStacked) {
		int index = 0;
		ChartSeriesController series = null;

		SortedSeriesController seriesList = getSeriesList();
		for (int i = 0, len = seriesList.size(); i < len; i++) {
			series = (ChartSeriesController) seriesList.getChild(i);

			// For max lengths 3 and 5, non-stacked gives 5. Stacked sums getLength instead, for
			// example 3 + 5 = 8. An empty list gives 0.
			if (!isStacked && index < series.dataModel.getPointCount()) {
				index = series.dataModel.getPointCount();
			} else if (isStacked) {
				index += series.dataModel.getPointCount();
			}
		}

		return index;
	}

	/**
	 * @return the axis range view.
	 */
	public final AxisCtrl getRangeView() {
		return (AxisCtrl) getChild(rangeIndex);
	}

	/**
	 * Returns true if date axis, otherwise returns false.
	 * 
	 * @return true if date axis, otherwise returns false.
	 */
	public final boolean isDateAxis() {
		ChartSeries2 series = getModel();
		if (series.isVisible()) {
			// Mask 32 and shift 5 both refer to bit 5, since 1 << 5 == 32. A non-visible first
			// item is never a date axis.
			return ChartMath.isBitSet(series.formatRecord.flags, (short) 32, 5);
		}
		return false;
	}

	/**
	 * Returns to the rotate state.
	 * 
	 * @return true if rotated axis, otherwise if normal axis returns false.
	 */
	public final boolean isReversed() {
		return getModel().isStacked();
	}

	/**
	 * @return true if the axis is rotated and the series type is not 4.
	 */
	public final boolean hasOffset() {
		return getModel().visible && ((ChartSeries3) model).getSeriesType() != 4;
	}

	/**
	 * Returns true if category axis is between marks, otherwise returns false.
	 * 
	 * @return true if category axis is between marks, otherwise returns false.
	 */
	public final boolean isBetween() {
		int type = getType();
		PieGroupNode parent = (PieGroupNode) this.parent;
		// With more than one group, type 0 also requires the first group to have a non-empty axis
		// list.
		if (parent.size() > 1) {
			AxisGroup primaryGroup = (AxisGroup) parent.getChild(0);
			return type == 0 && primaryGroup.getAxisList().isEmpty() == false;
		}

		return type == 0;
	}

	/**
	 * @return true if the first item of the chart model is smoothed.
	 */
	public final boolean isLabel() {
		return getModel().isSmoothed();
	}

	public final boolean isStacked() {
		return ChartUtil.isStacked((ChartSeries3) model);
	}

	/**
	 * @return Returns true if the chart has positive offset, otherwise returns false.
	 */
	public final boolean hasTicks() {
		return getModel().hasPositiveOffset();
	}

	/**
	 * @return the first visible state of the chart model.
	 */
	public final boolean isEmpty2() {
		return ((ChartSeries3) model).isFirstVisible();
	}

	/**
	 * @return true if the chart type is the pie chart, otherwise returns false.
	 */
	public final boolean isVisible() {
		return getModel().isPieChart();
	}

	@Override
	public final void reset() {
		rangeIndex = -1;
		seriesListIndex = -1;
		axisListIndex = -1;
		primaryTickIndex = -1;
		secondaryTickIndex = -1;
		tertiaryTickIndex = -1;
		lengthIndex = -1;
		tickIndex = -1;
	}

	/**
	 * Adds the grid lines to the group controller.
	 * 
	 * @param series
	 *            is to be added.
	 * @param axis
	 *            the series to link.
	 */
	private void addGrids(GroupController series, AxisView axis) {
		GroupController parent = null;
		// Major and minor grids share one group, created only if at least one exists, so no empty
		// grid group is added.
		if (axis.getMajorGrid() != null) {
			parent = new GroupController(null, axis);
			parent.addChildAndBuild(axis.getMajorGrid());
		}
		if (axis.getMinorGrid() != null) {
			if (parent == null)
				parent = new GroupController(null, axis);
			parent.addChildAndBuild(axis.getMinorGrid());
		}
		if (parent != null)
			series.addChildAndBuild(parent);
	}
}
