package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.MarkerRec;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;

/**
 * This class extends the AxisLayout and have all the methods for adjusting the major unit, minor unit, Axis Cross location values
 * 
 */
public final class ValueAxisLayout extends AxisLayout {

	/**
	 *  Instantiates a new value axis layout.
	 * 
	 * @param model The {@link AxisView}
	 */
	public ValueAxisLayout(AxisView model) {
		super(model);
	}

	/**
	 * Loads the model values.
	 */
	@Override
	public final void loadDefaults() {
		AxisView m = model;
		ChartSeries autoShape = (ChartSeries) m.model;
		// Marker format values are copied only for axes that are not length based.
		if (!m.isLengthBased()) {
			MarkerRec ml = autoShape.markerFormat;
			m.labelPosition = ml.level;
			m.crossAt = ml.cols;
		}
	}

	/**
	 * Initializes the Axis Range
	 */
	@Override
	public final void initRange() {
		AxisView ad = model;
		if (ad.getAxisPlacement() == 0) {
			double max = getAdjustedMax((byte) 1);
			ad.axisMin = getAdjustedMin((byte) 1);

			// Labels inside or the depth flag add one point at the end of the range.
			if (ad.isLabelInside() || isReversed()) {
				// for labels on right hand side, have an extra point
				max += 1;
			}

			ad.axisMax = max;
		} else {
			ad.axisMin = 1;
			int length = ((AxisGroup) ad.parent.parent).getTotalLength(true);
			// This is to have gap between the last point and axis end
			if (!ad.isDataEmpty()) {
				length += 1;
			}
			ad.axisMax = length;
		}
		// Both units are reset on every initRange, whichever branch ran.
		ad.majorUnit = 1;
		ad.minorUnit = 0.5;

	}

	/**
	 * Adjust step.
	 * 
	 * @param segs the segs
	 */
	@Override
	public final void adjustStep(int segs) {
		AxisView ad = model;
		ChartSeries ash = (ChartSeries) ad.model;
		// This runs only when a marker format exists and there is no child group.
		if (ash.markerFormat != null && ash.childGroup == null) {
			// Example: a range of 100 over 8 segments gives ceil(12.5) = 13, so crossAt is raised
			// to at least 13. A step of 0 leaves crossAt unchanged.
			short maj = (short) Math.ceil(ad.getRange() / segs);
			if (maj > 0 && ad.crossAt < maj) {
				ad.crossAt = maj;
			}
		}
	}

}
