/*
 * Lays out a logarithmic axis in which the axis minimum and maximum hold base-10 exponents rather
 * than data values. initRange turns the data bounds into exponents, rounds them outward to whole
 * exponents where the major and tick-mark flags allow, and then picks an integer major spacing.
 * valueToRatio maps a data value to a 0–1 position between those exponents. loadDefaults copies
 * the document's stored range instead, and adjustStep does nothing.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.view.ctrl.AxisView;

/**
 * @exclude
 * Scale type is 'Logarithmic'.
 */

public final class IntegerScaleLayout extends AxisLayout {

	/**
	 * {@inheritDoc}
	 */
	public IntegerScaleLayout(AxisView model) {
		super(model);
	}

	/**
	 * Returns the base 10 logarithm of the value, using 1 for values that are not positive.
	 */
	private static double safeLog10(double value) {
		// Non-positive values map to exponent 0 so that log10 never sees zero or a negative
		// number.
		return ChartMath.log10(value <= 0.0 ? 1.0 : value);
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public final double valueToRatio(double value) {

    	value = (value <= 0.0) ? 1 : value;

    	final AxisView model = this.model;
    	final double axisMax = model.axisMax;
    	final double axisMin = model.axisMin;

    	double logValue = safeLog10(value);
    	logValue = (logValue > axisMax) ? axisMax : logValue;
    	double valToRatio = 1 / (axisMax - axisMin);
    	// The log value is clamped into [axisMin, axisMax] before scaling. For example, with
    	// axisMin 0 and axisMax 3, a value of 100 gives log 2 and a ratio of 2/3.
    	valToRatio = Math.abs((logValue < axisMin ? axisMin : logValue) - axisMin) * valToRatio;

    	return model.isReversed() ? 1 - valToRatio : valToRatio;
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public final void loadDefaults() {
		AxisRange r = getDocument().seriesProps;// default axis group

        model.axisMin = r.min;
        model.axisMax = r.max;
        model.majorUnit = r.major;
        model.minorUnit = r.minor;
	}

	/**
     * {@inheritDoc}
	 */
	@Override
    public final void initRange() {
		final AxisView model = this.model;

		double tMin = getAdjustedMin(getAxisType());
		// Capping the minimum at 1 keeps the lowest exponent at 0 or below.
		tMin = safeLog10(Math.min(tMin, 1));

		double tMax = getAdjustedMax(getAxisType());
		tMax = safeLog10(tMax);

		// Step 1 - Set Initial Value of minimum and maximum.
		if (model.isMajorVisible()) {
			model.axisMin = tMin;
		}
		if (model.isTickMarkVisible()) {
			model.axisMax = tMax;
		}

		tMin = getAdjustedMin(getAxisType());
		tMin = safeLog10(Math.min(tMin, 1));
		tMax = getAdjustedMax(getAxisType());
		tMax = safeLog10(tMax);

		if (model.isTickMarkVisible() && model.isMajorVisible()) {

			// Rounding outward (floor for the minimum, ceil for the maximum) keeps every data
			// value inside whole decades.
			tMin = Math.floor(tMin);
			tMax = Math.ceil(tMax);

			model.axisMin = (int)tMin;
			model.axisMax = (int)tMax;

		} else if (model.isTickMarkVisible()) {

			tMax = Math.ceil(tMax);
			model.axisMax = (int)tMax;

		} else if (model.isMajorVisible()) {

			tMin = Math.floor(tMin);
			model.axisMin = (int)tMin;

		}

		int p = (int) model.axisMin;
        double min = Math.abs((double) (int) model.axisMax - p);
        int interval = (int) (min / 1);
        int count = 1;
        // The count grows until the span divided by it is 20 or less. For example, a span of 30
        // exponents gives 30 at count 1 and 15 at count 2, so the major unit becomes 2.
        while(interval > 20) {
        	interval = (int) (min / ++count);
        }

        //adjust the major spacing.
        if (model.isMinorVisible()) {
        	model.majorUnit = count;
        }

        if (model.isLineVisible()) {
	        model.minorUnit = model.majorUnit;
		}
	}
    /**
     * {@inheritDoc}
     */
    @Override
    public final void adjustStep(int method) {
    }
}
