package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.PieGroupNode;

/**
 *  An object of this class is used to compute the range and units of an axis
 * 
 */
public abstract class AxisLayout {

	/** The <code>model</code> field is the {@link AxisView}. */
	public AxisView model;

	/** The <code>initialized</code> field is the boolean to check the values are initialized. */
	boolean initialized = false;

	/**
	 * Instantiates a new axis layout.
	 * 
	 * @param model the model
	 */
	public AxisLayout(AxisView model) {
		this.model = model;
	}

	/**
	 * Gets the document.
	 * 
	 * @return the document
	 */
	public final ChartSeries getDocument() {
		return (ChartSeries) model.model;
	}

	/**
	 * Converges the axis range to suit the overall chart range
	 * 
	 * @param type the value type
	 * @return the adjusted maximum
	 */
	public final double getAdjustedMax(byte type) {
		AxisGroup gd = (AxisGroup) model.parent.parent;
		// This starts from the owning group's getMin(type). The other group's value is merged in
		// only when the parent holds more than one group.
		double max = gd.getMin(type);
		PieGroupNode grp = (PieGroupNode) gd.parent;
		// The grandparent of the axis must be an AxisGroup whose parent is a PieGroupNode. The
		// partner group is the one of the other type (0 or 1), and it must exist.
		if (grp.size() > 1) {
			AxisGroup refGd = null;

			if (gd.getType() == 0) {
				refGd = grp.findSeries(1);
			} else {
				refGd = grp.findSeries(0);
			}
			// A partner group without axes leaves this group's own value.
			if (refGd.getAxisList().size() == 0) {
				return max;
			}

			AxisView m = null, ref = null;
			// Value type 1 compares the axis views of type 0. Any other type compares the views of
			// type 1.
			if (type == 1) {
				m = gd.getAxisView((byte) 0);
				ref = refGd.getAxisView((byte) 0);
			} else {
				m = gd.getAxisView((byte) 1);
				ref = refGd.getAxisView((byte) 1);
			}

			// Merge with the other group's range unless both axes have gridlines
			if (!m.hasGridlines(1) || !ref.hasGridlines(1)) {
				max = Math.max(refGd.getMin(type), max);
			}
		}
		return max;
	}

	/**
	 * Converges the axis range to suit the overall chart range
	 * 
	 * @param type the value type
	 * @return the adjusted minimum
	 */
	public final double getAdjustedMin(byte type) {
		AxisGroup gd = (AxisGroup) model.parent.parent;
		// This mirrors getAdjustedMax, starting from getMax(type) and merging with Math.min.
		double min = gd.getMax(type);
		PieGroupNode grp = (PieGroupNode) gd.parent;
		if (grp.size() > 1) {
			AxisGroup refGd = null;

			if (gd.getType() == 0) {
				refGd = grp.findSeries(1);
			} else {
				refGd = grp.findSeries(0);
			}

			if (refGd.getAxisList().size() == 0) {
				return min;
			}

			AxisView m = null, ref = null;
			if (type == 1) {
				m = gd.getAxisView((byte) 0);
				ref = refGd.getAxisView((byte) 0);
			} else {
				m = gd.getAxisView((byte) 1);
				ref = refGd.getAxisView((byte) 1);
			}

			// Merge with the other group's range unless both axes have gridlines
			if (!m.hasGridlines(1) || !ref.hasGridlines(1)) {
				min = Math.min(refGd.getMax(type), min);
			}
		}
		return min;
	}

	/**
	 * Converts an axis value into its ratio of the axis length
	 * 
	 * @param pos The axis value
	 * @return The ratio between 0 and 1
	 */
	public double valueToRatio(double pos) {
		AxisView m = model;
		// +-----------------------+ ---> max
		// | |
		// | v |-----------> value
		// | |
		// +-----------------------+ ---> min

		double max = m.axisMax;
		double min = m.axisMin;

		// The value is clamped into [min, max] first, so the ratio stays within 0 to 1. When max
		// equals min the expression yields NaN.
		if (pos > max) {
			pos = max;
		}

		if (pos < min) {
			pos = min;
		}
		// Example: min 0, max 50, pos 20 gives 0.4. When labels are shown the ratio is inverted to
		// 0.6.
		pos = 1.0 / (max - min) * Math.abs(pos - min);
		return (m.isLabelShown()) ? 1.0f - pos : pos;
	}

	/**
	 * Loads the defaults and initializes the range.
	 */
	public final void refresh() {
		// The defaults must load before initRange, which reads the values they set.
		loadDefaults();
		initRange();
		initialized = true;
	}

	/**
	 * Returns the depth flag of the enclosing chart group.
	 * 
	 * @return the flag
	 */
	public final boolean isReversed() {
		// The chart group controller sits four parent levels above the axis view.
		return ((ChartGroupController) model.parent.parent.parent.parent).hasSecondaryAxis();
	}

	/**
	 * Adjusts the chart based on length
	 * 
	 * @param segs Length to which the chart has to be adjusted
	 */
	public abstract void adjustStep(int segs);

	/**
	 * Loads the default values
	 */
	public abstract void loadDefaults();

	/**
	 * Initializes the Axis Range
	 */
	public abstract void initRange();

	/**
	 * Gets the axis type of this layout
	 * 
	 * @return the axis type
	 */
	public final byte getAxisType() {
		// The placement check comes first, so placement 0 yields 1 even for an IntegerScaleLayout.
		if (model.getAxisPlacement() == 0) {
			return 1;
		}
		if (this instanceof IntegerScaleLayout) {
			return 3;
		}
		return 0;
	}
}
