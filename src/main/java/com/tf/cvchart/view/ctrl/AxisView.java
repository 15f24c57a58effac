package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.view.ctrl.layout.AutoScaleLayout;
import com.tf.cvchart.view.ctrl.layout.AxisLayout;
import com.tf.cvchart.view.ctrl.layout.DateAxisLayout;
import com.tf.cvchart.view.ctrl.layout.IntegerScaleLayout;
import com.tf.cvchart.view.ctrl.layout.ValueAxisLayout;

/**
 * Controller for one axis. It keeps the positions of its child views in the index fields, where -1
 * means the view has not been added yet.
 */
public final class AxisView extends CompositeController {
	/** The index of the title view in the group controller */
	private int titleIndex;
	/** The index of the major gridlines view in the group controller */
	private int majorGridIndex;
	/** The index of the minor gridlines view in the group controller */
	private int minorGridIndex;
	/** The index of the axis line view in the group controller */
	private int lengthIndex;
	/** The index of the tick labels view in the group controller */
	private int lineIndex;

	/** The axis placement */
	public byte axisPlacement;
	/** The value at the starting point of an axis */
	public double axisMin;
	/** The value at the end point of an axis */
	public double axisMax;
	/** The increment between each major tick mark on an axis */
	public double majorUnit;
	/** The increment between each minor tick mark on an axis */
	public double minorUnit;
	/** The value where the perpendicular axis crosses this axis */
	public short crossAt;
	/** The axis line position */
	public short labelPosition;
	/** The major tick mark setting */
	public short tickMarkMajor;
	/** The minor tick mark setting */
	public short tickMarkMinor;
	/** The tick mark type */
	public short tickMarkType;
	/** The layout that maps values onto this axis */
	public AxisLayout layout;

	/**
	 * Creates the AxisView for the chart.</br> The model object should be ChartSeries.
	 * 
	 * @param model
	 *            the chart document.
	 * @param parent
	 *            the parent object.
	 */
	public AxisView(ChartDoc model, ViewNode parent) {
		super(model, parent);
		// All indices stay -1 until getAbsoluteLocation adds the children.
		titleIndex = -1;
		majorGridIndex = -1;
		minorGridIndex = -1;
		lengthIndex = -1;
		lineIndex = -1;
	}

	/**
	 * Creates the layout matching the axis model.
	 */
	public final void createLayout() {
		ChartSeries series = (ChartSeries) model;
		// The model legend flag is checked first, so it wins over every other setting.
		if (series.seriesProps != null && series.seriesProps.modelLegend) {
			layout = new IntegerScaleLayout(this);
		} else {
			// Only when the line format exists, is reversed and the type is not special does this
			// fall to the date layout. That is exactly the isLengthBased condition.
			if (series.hasSpecialType() || series.lineFormat == null || series.lineFormat.reverse == false) {
				// Without series properties the plain value layout is used; with them, the auto
				// scale layout.
				if (series.seriesProps == null) {
					layout = new ValueAxisLayout(this);
				} else {
					layout = new AutoScaleLayout(this);
				}
			} else {
				layout = new DateAxisLayout(this);
			}
		}
	}

	@Override
	public final void build() {
		// Clearing first means the indices stored below always point into the new child list.
		clearChildren();

		// add the title view
		if (((AxisGroup) parent.parent).hasOffset())
			titleIndex = addChildAndBuild(new Wall3DBounds(model, this));

		// add the grid views
		AxisTickCtrl majorGridView = new AxisTickCtrl(model, this);
		AxisTickCtrl minorGridView = new AxisTickCtrl(model, this);
		majorGridView.isPrimary = true;
		minorGridView.isPrimary = false;
		majorGridIndex = addChildAndBuild(majorGridView);
		// Child order is title (if any), major grid, minor grid, axis line, tick labels. AxisGroup
		// later regroups these through the getters.
		minorGridIndex = addChildAndBuild(minorGridView);
		// add the axis line view
		lengthIndex = addChildAndBuild(new AxisLine(model, this));
		// add the tick labels view
		lineIndex = addChildAndBuild(new TickLabelsView(model, this));
	}

	/**
	 * Returns true if the axis model has series properties, otherwise returns false.
	 * 
	 * @return true if the axis model has series properties, otherwise returns false.
	 */
	public final boolean hasModel() {
		ChartSeries series = (ChartSeries) model;
		return series.seriesProps != null;
	}

	/**
	 * @return the series properties flag, the value range flag for a length based axis, or true.
	 */
	public final boolean isTickMarkVisible() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.autoMax;
		// isLengthBased already guarantees lineFormat is non-null, so the dereference below
		// follows from it.
		if (isLengthBased())
			return series.lineFormat.autoMax;
		return true;
	}

	/**
	 * @return the series properties flag, the value range flag if the range is reversed, or true.
	 */
	public final boolean isMajorVisible() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.autoMin;
		else if (series.lineFormat == null || series.lineFormat.reverse == false)
			return true;
		else
			return series.lineFormat.autoMin;
	}

	/**
	 * @return the series properties flag, the value range flag for a length based axis, or true.
	 */
	public final boolean isMinorVisible() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.autoMajor;
		else if (isLengthBased())
			return series.lineFormat.autoMajorUnit;
		else
			return true;
	}

	/**
	 * @return the series properties flag, the value range flag for a length based axis, or true.
	 */
	public final boolean isLineVisible() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.autoMinor;
		else if (isLengthBased())
			return series.lineFormat.autoMinorUnit;
		else
			return true;
	}

	/**
	 * Returns true if the axis is reversed, otherwise returns false.
	 * 
	 * @return true if the axis is reversed, otherwise returns false.
	 */
	public final boolean isReversed() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.reversed;
		else if (isLengthBased())
			return series.lineFormat.visible;
		else
			return series.markerFormat != null && series.markerFormat.rows == 1;
	}

	/**
	 * @return the span between the axis max and the axis min.
	 */
	public final double getRange() {
		return axisMax - axisMin;
	}

	/**
	 * @return The major gridlines view of the axis.
	 */
	public final AxisTickCtrl getMajorGrid() {
		return (AxisTickCtrl) getChild(majorGridIndex);
	}

	/**
	 * @return The minor gridlines view of the axis.
	 */
	public final AxisTickCtrl getMinorGrid() {
		return (AxisTickCtrl) getChild(minorGridIndex);
	}

	/**
	 * @return the title component of the axis view
	 */
	public final Wall3DBounds getTitle() {
		return (Wall3DBounds) getChild(titleIndex);
	}

	/**
	 * @return the line view of the axis.
	 */
	public final AxisLine getLine() {
		return (AxisLine) getChild(lengthIndex);
	}

	/**
	 * @return the tick labels view of the axis.
	 */
	public final TickLabelsView getText() {
		return (TickLabelsView) getChild(lineIndex);
	}

	/**
	 * @return Returns the marker format flag, or false if there is no marker format.
	 */
	public final boolean isLabelInside() {
		ChartSeries series = (ChartSeries) model;
		return series.markerFormat != null && series.markerFormat.isHorizontal;
	}

	/**
	 * Returns true if the label is rendered; otherwise returns false.
	 */
	public final boolean isLabelShown() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.labelShown;
		else
			return series.markerFormat != null && series.markerFormat.isItalic;
	}

	/**
	 * Returns true if the tick is rendered; otherwise returns false.
	 */
	public final boolean isTickShown() {
		ChartSeries series = (ChartSeries) model;
		if (hasModel())
			return series.seriesProps.tickShown;
		else
			return series.markerFormat != null && series.markerFormat.isBold;
	}

	/**
	 * @return Returns the location where the axis crosses the other axis.
	 */
	public final double getCrossAt() {
		ChartSeries series = (ChartSeries) model;
		// Order matters: a shown tick pins the crossing to an end of the axis before any model
		// value is consulted.
		if (isTickShown()) {
			if (((AxisGroup) parent.parent).getModel().visible)
				return axisMin;
			return axisMax;
		}

		// A reversed axis never crosses below zero. For example, min -5 gives 0 and min 3 gives 3.
		if (isReversed()) {
			return Math.max(axisMin, 0);
		}

		if (hasModel())
			return series.seriesProps.crossAtValue;
		if (isLengthBased())
			return series.lineFormat.axisType;
		// The short values from the model are widened to double.
		return series.markerFormat.rows;
	}

	/**
	 * @return the axis placement of the axis.
	 */
	public final byte getAxisPlacement() {
		return (byte) ((ChartSeries) model).kind;
	}

	/**
	 * Returns the tick axis type for the axis placement.
	 * 
	 * @return a tick mark axis type, or -1 for an unknown placement
	 */
	public final byte getTickType() {
		// This reads the axisPlacement field, not the model kind returned by getAxisPlacement, so
		// the field must be assigned first. Placements 0 and 2 map to 1, 1 and 3 map to 0, 4 maps
		// to 2, and anything else maps to -1.
		switch (axisPlacement) {
			case 0:
			case 2:
				return 1;
			case 1:
			case 3:
				return 0;
			case 4:
				return 2;
			default:
				return -1;
		}
	}

	/**
	 * Returns true if length is based axis.
	 * 
	 * @return true if length is based axis.
	 */
	public final boolean isLengthBased() {
		ChartSeries series = (ChartSeries) model;
		return series.lineFormat != null && series.lineFormat.reverse && !series.hasSpecialType();
	}

	/**
	 * Returns true if model range is based axis.
	 * 
	 * @return true if model range is based.
	 */
	public final boolean isModelRange() {
		ChartSeries series = (ChartSeries) model;
		return isLengthBased() && series.lineFormat.logScale;
	}

	/**
	 * Returns true if modal legend is based axis.
	 * 
	 * @return true if modal legend is based axis.
	 */
	public final boolean isModelLegend() {
		return hasModel() && ((ChartSeries) model).seriesProps.modelLegend;
	}

	/**
	 * @return the offset of the border format, or the bound of the first series if there is none.
	 */
	public final short getCrossOffset() {
		ChartSeries series = (ChartSeries) model;
		short offset = 0;
		// A border format offset always takes precedence. Without one, placement 0 uses the first
		// series' endBound, placement 1 its startBound, and any other placement gives 0.
		if (series.borderFormat != null) {
			offset = series.borderFormat.offset;
		} else if (series.borderFormat == null && getAxisPlacement() == 0) {
			offset = ((AxisGroup) parent.parent).getSeries(0).endBound;
		} else if (series.borderFormat == null && getAxisPlacement() == 1) {
			offset = ((AxisGroup) parent.parent).getSeries(0).startBound;
		}

		return offset;
	}

	/**
	 * Returns whether is empty chart or not.
	 * 
	 * @return the first visible state of the group model.
	 */
	public final boolean isEmptyChart() {
		AxisGroup group = (AxisGroup) parent.parent;
		ChartSeries3 series3 = (ChartSeries3) group.model;
		return series3.isFirstVisible();
	}

	/**
	 * @return the visible state of the parent axis group.
	 */
	public final boolean isDataEmpty() {
		AxisGroup group = (AxisGroup) parent.parent;
		return group.isVisible();
	}

	public boolean hasGridlines(int gridlineType) {
		/* if chart data is empty */
		if (isEmptyChart() && getAxisPlacement() == 0) {
			return false;
		}

		AxisGroup groupNode = (AxisGroup) parent.parent;
		// In a type 1 group, gridlines are suppressed when the same placement on the first series
		// already has changed primary options.
		if (groupNode.getType() == 1) {
			PieGroupNode pieGroupNode = (PieGroupNode) groupNode.parent;
			AxisView axisViewPrimary = pieGroupNode.findSeries(0).getAxisView(getAxisPlacement());

			/* the primary axis with the same placement already shows them */
			if (axisViewPrimary != null && axisViewPrimary.axisPlacement == axisPlacement) {
				ChartSeries series = (ChartSeries) axisViewPrimary.model;
				if (series.primaryOptions.isChanged()) {
					return false;
				}
			}
		}

		ChartSeries series = (ChartSeries) model;
		// Without changed primary options, no gridline type is shown.
		if (!series.primaryOptions.isChanged())
			return false;

		if (gridlineType == 0)
			return series.primaryOptions.isActive();
		if (gridlineType == 1)
			return series.fillFormat.labelPosition > 0;
		// Any gridlineType other than 0 or 1 falls through to the colour test.
		return series.fillFormat.majorType > 0 || series.fillFormat.minorType > 0;
	}

	@Override
	public final void reset() {
		// These are the same "not added" values the constructor sets.
		titleIndex = -1;
		majorGridIndex = -1;
		minorGridIndex = -1;
		lengthIndex = -1;
		lineIndex = -1;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n[ AxisView ]----------------------\n");
		sb.append("+ axis placement : ").append(axisPlacement).append("\n");
		// This reads the built axis line and the crossing value, so it is meaningful only after
		// getAbsoluteLocation.
		sb.append("+ axis length : ").append(getLine().getLength()).append("\n");
		sb.append("+ axis min : ").append(axisMin).append("\n");
		sb.append("+ axis max : ").append(axisMax).append("\n");
		sb.append("+ axis major unit : ").append(majorUnit).append("\n");
		sb.append("+ axis minor unit : ").append(minorUnit).append("\n");
		sb.append("+ axis cross at : ").append(getCrossAt()).append("\n");
		sb.append("--------------------------------------\n");
		return sb.toString();
	}

	/**
	 * Picks which axis view supplies type 1 gridlines. The view's own axis is kept unless the
	 * other AxisGroup of the same PieGroupNode has a matching axis. Expects the view to sit under
	 * an AxisGroup under a PieGroupNode.
	 */
	public static AxisView resolveAxis(AxisView view) {
		if (view.hasGridlines(1)) {
			return view;
		}

		PieGroupNode pieGroup = (PieGroupNode) view.parent.parent.parent;
		if (pieGroup.size() == 1) {
			return view;
		}

		AxisGroup axisGroup = (AxisGroup) view.parent.parent;
		// A type 0 group looks at the series at index 1; any other type looks at index 0.
		short seriesIndex = (short) (axisGroup.getType() == 0 ? 1 : 0);
		AxisGroup series = pieGroup.findSeries(seriesIndex);
		AxisView sourceYaxis = series.getAxisView(view.getAxisPlacement());

		if (sourceYaxis == null) {
			return view;
		}

		// Axes with different tick types are never swapped.
		if (view.getTickType() != sourceYaxis.getTickType()) {
			return view;
		}

		// A type 1 group always defers to the matching axis of the other group, even when that
		// axis has no type 1 gridlines.
		if (sourceYaxis.hasGridlines(1) || axisGroup.getType() == 1) {
			return sourceYaxis;
		}

		return view;
	}
}
