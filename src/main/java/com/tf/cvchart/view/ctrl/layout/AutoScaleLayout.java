package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;

/**
 * @exclude
 * Scale type for default auto scale axis.
 *
 * The range is taken from the data minimum and maximum, the major spacing is the
 * smallest value among 1, 2 and 5 multiplied by a power of 10 that is not less than
 * a part of the range, and the minor spacing is a fifth of the major spacing.
 */
public final class AutoScaleLayout extends AxisLayout {

    /**
     * radio for increase or decrease the minimum.
     */
	private float varietyAxisMin;
	/*
	 * (non-Javadoc)
	 * @see com.tf.cvchart.view.ctrl.layout.AxisLayout#AxisLayout(com.tf.cvchart.view.ctrl.AxisView)
	 */
	public AutoScaleLayout(AxisView model) {
		// With padding disabled, canShiftMin, canShiftMax and padLower add no margin. Otherwise
		// they add 5% of the data span beyond the data.
		super(model);
		if (((AxisGroup) model.parent.parent).getModel().isStacked()) {
			varietyAxisMin = 0;
		} else {
			varietyAxisMin = 0.05f; // there is the radio for increase.
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.tf.cvchart.view.ctrl.layout.AxisLayout#loadDefaults()
	 */
	@Override
	public final void loadDefaults() {
		// Copies the document's stored range. initRange overwrites only the parts whose visibility
		// flag is set.
		AxisRange r = getDocument().seriesProps;// default axis group
		model.axisMin = r.min;
		model.axisMax = r.max;
		model.majorUnit = r.major;
		model.minorUnit = r.minor;
	}
	/**
	 * Give space to the minimum. and to the maximum.
	 * @see com.tf.cvchart.view.ctrl.layout.AxisLayout#initRange()
	 */
	@Override
	public final void initRange() {
		final AxisView model = this.model;

		// The value from isAutoMajor is passed as isNegative to limitBound, snapBound and
		// shrinkBound. It selects their alternate formula.
		boolean isNegative = isAutoMajor(model);

		double axisMin = getAdjustedMin(getAxisType());
		double axisMax = getAdjustedMax(getAxisType());

		// A zero-width range is widened so that a spacing can be found: 0..0 becomes 0..1, 7..7
		// becomes 0..7, and -7..-7 becomes -7..0.
		if (axisMin == axisMax) {
			// The range needs a width, so that 'Nice' numbers of Major and Minor scale can be found.
			if (axisMin == 0) {
				// min and max are both zero.
				axisMax = 1;
		    } else if (axisMin < 0.0) {
		        axisMax = 0.0;
		    } else if (axisMin > 0.0) {
		        axisMin = 0.0;
		    }
		}

		// axisMin and axisMax should be changed towards zero if the difference between
		// those values is too big.
		axisMin = limitBound(model.isMajorVisible() ? axisMin : model.axisMin, model.isTickMarkVisible() ? axisMax : model.axisMax, isNegative);
		// The lower bound is computed first because snapBound takes it as input. A bound uses
		// fresh data only when its flag is set (isMajorVisible for min, isTickMarkVisible for
		// max); otherwise the stored value is kept.
		axisMax = snapBound(axisMin, model.isTickMarkVisible() ? axisMax : model.axisMax, isNegative);

		if (model.isMajorVisible()) {
			model.axisMin = axisMin;
		}
		if (model.isTickMarkVisible()) {
			model.axisMax = axisMax;
		}

		// Empty data passes 8 to adjustStep instead of 10 and returns early, so the code below
		// never runs for it.
		if (model.isDataEmpty()) {
			if (model.isMinorVisible()) {
				if (model.isLineVisible()) {
					double dataMin = getAdjustedMin(getAxisType());
					double dataMax = getAdjustedMax(getAxisType());
					double gap = Math.abs(dataMax - dataMin);
					//min spacing
					double tiny;
					// tiny is a sixth of the span, measured from zero when the data sits far from
					// zero. Data 0..30 gives 5. tiny is always positive here, so the logarithm
					// below is defined.
					if (gap > Math.abs(0.1666666716337204 * dataMax) || dataMin == dataMax) {
						if (dataMax == 0.0 && dataMin == 0.0) {
							tiny = 0.2;
						} else if (dataMin > 0.0) {
							tiny = dataMax / 6;
						} else if (dataMax < 0.0) {
							tiny = -dataMin / 6;
						} else {
							tiny = gap / 6;
						}
					} else {
						tiny = gap / 6;
					}
					//major spacing
					int temp = (int) Math.floor(ChartMath.log10(tiny));
					double multi = Math.pow(10, temp);
					double tmp = multi * 1;
					// Picks the smallest of 1, 2 or 5 times 10^k that is at least tiny. For tiny 5
					// the result is 5. For tiny 7 it is 10.
					while (tmp < tiny) {
						if ((multi * 1) >= tiny) {
							tmp = multi * 1;
							break;
						}
						if ((multi * 2) >= tiny) {
							tmp = multi * 2;
							break;
						}
						if ((multi * 5) >= tiny) {
							tmp = multi * 5;
							break;
						}
						temp++;
						multi = Math.pow(10, temp);
					}
					model.majorUnit = tmp;
				} else {
					model.majorUnit = model.minorUnit;
				}
			}
			if (model.isLineVisible()) {
				// The minor spacing is always a fifth of the major: major 5 gives minor 1.
				model.minorUnit = model.majorUnit / 5;
			}

// ADJUST TICK
			int flag = 8;
			// The bounds are aligned before adjustStep, so that getRange counts steps on the
			// aligned axis.
			layoutTicks(model);

// ADJUST T STEP
			adjustStep(flag);

			return;
		}

		// The major spacing is the smallest 1-2-5 value of at least a tenth of the span. A span of
		// 85 gives 8.5, which becomes 10.
		double axixGap = Math.abs(model.axisMax - model.axisMin);
		if (model.isMinorVisible()) {
			if (model.isLineVisible()) {
				//min spacing
				double max = axixGap / 10;
				double min = 1;
				int temp = (int) Math.floor(ChartMath.log10(max));
				double multi = Math.pow(10, temp);
				double tmp = min * multi;
				while (tmp < max) {
					if ((min * multi) >= max) {
						tmp = min * multi;
						break;
					}
					tmp = min * multi * 2;
					if (tmp >= max) {
						break;
					}
					tmp = min * multi * 5;
					if (tmp >= max) {
						break;
					}
					temp++;
					multi = Math.pow(10, temp);
				}
				//major spacing
				model.majorUnit = tmp;
			} else {
				model.majorUnit = model.minorUnit;
			}
		}
		if (model.isLineVisible()) {
			model.minorUnit = model.majorUnit / 5;
		}

// ADJUST TICK
		int flag = 10;
		layoutTicks(model);

// ADJUST T STEP
		adjustStep(flag);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.cvchart.view.ctrl.layout.AxisLayout#adjustStep(int)
	 */
	@Override
	public final void adjustStep(int method) {
		AxisView model = this.model;
		// Runs only when both flags that let initRange compute the spacing are set.
		if (!model.isMinorVisible() || !model.isLineVisible())
			return;

		if (method <= 0) {
			return;
		}

		double max_position = 10;

		double range = model.getRange() / model.majorUnit;

		// The step cap is min(10, method): 8 for empty data and 10 otherwise. An axis that crosses
		// zero gets at least 2.
		max_position = (max_position > method) ? method : max_position;

		if(max_position < 2 && model.axisMin < 0.0f && model.axisMax>0.0f){
			max_position = 2;
		}

		// Coarsens the spacing while there are too many steps. Otherwise it refines until the cap
		// is reached, then coarsens once if the cap is exceeded. Alignment changes the range, so
		// layoutTicks reruns after each change. For 0..100 with major 5, there are 20 steps; the
		// spacing becomes 10, giving 10 steps.
		if(range > max_position){
			while(range > max_position){
				model.majorUnit = niceStep(model.majorUnit, true);
				if (model.isLineVisible()) {
				    model.minorUnit = model.majorUnit / 5;
				}
				layoutTicks(model);
				range = model.getRange() / model.majorUnit;
			}
		}else{
			while(range < max_position){
				model.majorUnit = niceStep(model.majorUnit, false);
				if (model.isLineVisible()) {
				    model.minorUnit = model.majorUnit / 5;
				}
				layoutTicks(model);
				range = model.getRange() / model.majorUnit;
			}
			if(model.getRange() / model.majorUnit > max_position){
				model.majorUnit = niceStep(model.majorUnit, true);
				if (model.isLineVisible()) {
				    model.minorUnit = model.majorUnit / 5;
				}
				layoutTicks(model);
			}
		}

		return;
	}

	/**
	 * Aligns the axis minimum and maximum to the major spacing.
	 * @param model axis to adjust.
	 */
	private void layoutTicks(AxisView model) {
		// Recomputes the data bounds exactly as initRange does, then snaps them to the current
		// major spacing.
		boolean isNegative = isAutoMajor(model);

		double newMinValue = getAdjustedMin(getAxisType());
		double newMaxValue = getAdjustedMax(getAxisType());

		if (newMinValue == newMaxValue) {
			if (newMinValue == 0) {
				// min and max are both zero.
				newMaxValue = 1;
		    } else if (newMinValue < 0.0) {
		        newMaxValue = 0.0;
		    } else if (newMinValue > 0.0) {
		        newMinValue = 0.0;
		    }
		}

		// axisMin and axisMax should be changed towards zero if the difference between
		// those values is too big.
		double lower = limitBound(model.isMajorVisible() ? newMinValue : model.axisMin, model.isTickMarkVisible() ? newMaxValue : model.axisMax, isNegative);
		double upper = snapBound(lower, model.isTickMarkVisible() ? newMaxValue : model.axisMax, isNegative);

		// set axis min and max if needed.
		double min = model.axisMin;
		double max = model.axisMax;
		double step = model.majorUnit;

		if (model.isTickMarkVisible() && model.isMajorVisible()) {

			// re-adiust min value and max value using tick mark spacing.
			double alignedMin = alignToStep(lower, step, true);
			// Rounds the lower bound down and the upper bound up. With step 10, 85 becomes 80 and
			// 103 becomes 110.
			double alignedMax = alignToStep(upper, step, false);

			// set min and max
			model.axisMin = alignedMin;
			model.axisMax = alignedMax;

			// Adds one more step when the padded target lies beyond the aligned bound.
			if (canShiftMax(model, newMinValue, newMaxValue)) {
			    model.axisMax = model.axisMax + step;
			}

			if (canShiftMin(model, newMinValue, newMaxValue)) {
				model.axisMin = model.axisMin - step;
			}

		} else if (model.isTickMarkVisible()) {

		    // adjust maximum value
		    double maxInNeed = upper;
		    // Only max is free, so it extends from the current min by whole steps. min 0, upper
		    // 23, step 5 gives 25.
		    int stepCount = (int) (Math.abs(min - maxInNeed) / step);
		    maxInNeed = min + ((min + stepCount * step < maxInNeed) ? stepCount + 1 : stepCount) * step;

		    max = maxInNeed;
		    model.axisMax = max;

			if (canShiftMax(model, newMinValue, newMaxValue)) {
				model.axisMax = max + step;
			}

		} else if (model.isMajorVisible()) {

		    // adjust minimum value
		    double minInNeed = lower;
		    // Only min is free: max 100, lower 23, step 10 gives 20.
		    int stepCount = (int) (Math.abs(minInNeed - max) / step);
		    minInNeed = (max - stepCount * step > minInNeed) ? stepCount + 1 : stepCount;
		    minInNeed = max - minInNeed * step;

		    min = minInNeed;
		    model.axisMin = min;

		    if (canShiftMin(model, newMinValue, newMaxValue)) {
		        model.axisMin = min - step;
		    }
		}
	}

	/**
	 * Retrieves whether the minimum should be lowered by one more major spacing.
	 */
	private boolean canShiftMin(AxisView model, double newMinValue, double newMaxValue) {
		// No shift when any auto flag is set, the data is empty, or min is already 0.
		if (isAutoTick(model)) {
			return false;
		}
		if (isAutoMinor(model)) {
			return false;
		}
		if (model.isDataEmpty()) {
			return false;
		}
		if (model.axisMin == 0)
			return false;

		if (isAutoMin(model) || isAutoMax(model)) {
			return false;
		}

		double retVal = 0.0;

		if (!model.isMajorVisible()) {
			newMinValue = model.axisMin;
		}
		if (!model.isTickMarkVisible()) {
			newMaxValue = model.axisMax;
		}
		double Gap = newMaxValue - newMinValue;
		double axisMin = model.axisMin;

		boolean isNegative = isAutoMajor(model);

		//  If 1/6 of max value is less than a range of the axis,
		if (Math.abs(newMaxValue * 0.1666666716337204) < Math.abs(Gap)) {
			if (newMinValue > 0.0 && this.model.isMajorVisible()) {
				// Adjust minimum direction to zero
				newMinValue = 0.0;
			} else if (newMaxValue < 0.0 && this.model.isTickMarkVisible()) {
				// Adjust maximum direction to zero
				newMaxValue = 0.0;
			}
		}

		// Target lower bound. Both bounds negative mirrors shrinkBound. Across zero it is
		// -(1.05*span - max), so -20..80 gives -25. For max 0 it is -padLower: -20 gives -21.
		// Returns true when the current min lies above the target.
		if (newMinValue < 0.0) {
			if (newMaxValue < 0.0){
				retVal = -shrinkBound(-newMinValue, -newMaxValue, isNegative);
			} else if (newMaxValue != 0.0) {
				double tmp = newMaxValue - newMinValue;
				retVal = -(varietyAxisMin * tmp + tmp - newMaxValue);
			} else {
				retVal = -padLower(-newMinValue);
			}
		} else if (newMinValue != 0.0) {
		    retVal = shrinkBound(newMinValue, newMaxValue, isNegative);
		}
		if (axisMin > retVal) {
			return true;
		}
		return false;
	}
	/**
	 * Retrieves whether the maximum should be raised by one more major spacing.
	 */
	private boolean canShiftMax(AxisView model, double newMinValue, double newMaxValue) {
		if (isAutoMin(model) || isAutoMax(model)) {
			return false;
		}
		if (isAutoTick(model)) {
			return false;
		}
		if (isAutoMinor(model)) {
			return false;
		}
		if (model.isDataEmpty()) {
			return false;
		}

		// No shift when max is already 0.
		if (model.axisMax == 0) {
			return false;
		}

		double retVal = 0.0;

		if (!model.isMajorVisible()) {
			newMinValue = model.axisMin;
		}
		if (!model.isTickMarkVisible()) {
			newMaxValue = model.axisMax;
		}

		double Gap = newMaxValue - newMinValue;
		double axisMax = model.axisMax;
		//  If 1/6 of max value is less than a range of the axis,
		double point = Math.abs(newMaxValue * 0.1666666716337204);
		if (point < Math.abs(Gap)) {
			if (newMinValue > 0.0 && this.model.isMajorVisible()) {
				// Adjust minimum direction to zero
				newMinValue = 0.0;
			} else if (newMaxValue < 0.0 && this.model.isTickMarkVisible()) {
				// Adjust maximum direction to zero
				newMaxValue = 0.0;
			}
		}

		// Target upper bound. Across zero it is min + 1.05*span: -20..80 gives 85. When min is 0
		// it is padLower(max): 80 gives 84. A negative min with max 0 leaves the target at 0.
		if (newMinValue < 0.0) {
			if (newMaxValue < 0.0) {
				retVal = -expandUpper(-newMinValue, -newMaxValue);
			} else if (newMaxValue != 0.0) {
				double tmp = newMaxValue - newMinValue;
				retVal = newMinValue + tmp + varietyAxisMin * tmp; // (max + increased number)
			}
		} else if (newMinValue == 0.0) {
			// if minimun value is zero.
			retVal = padLower(newMaxValue);
		} else {
		    retVal = expandUpper(newMinValue, newMaxValue);
		}
		if (axisMax < retVal) {
			return true;
		}
		return false;
	}

	/**
	 * Retrieves whether the minimum is auto axis.
	 */
	private static boolean isAutoMin(AxisView model) {
		// All the flag helpers read item 0 of the parent group.
		return ((ChartSeries) model.model).seriesProps.autoMin;
	}

	/**
	 * Retrieves whether the maximum is auto axis or not.
	 */
	private static boolean isAutoMax(AxisView model) {
		return ((ChartSeries) model.model).seriesProps.autoMax;
	}

	/**
	 * Retrieves whether the tick is auto or not.
	 */
	private static boolean isAutoTick(AxisView model) {
        return ((ChartSeries) model.model).seriesProps.autoCross;

	}

	/**
	 * Retrieves whether the minor spacing is auto axis or not.
	 */
	private static boolean isAutoMinor(AxisView model) {
		return ((ChartSeries) model.model).seriesProps.autoMinor;
	}

	/**
	 * Retrieves whether the major spacing is auto axis or not.
	 */
	private static boolean isAutoMajor(AxisView model) {
		return ((ChartSeries) model.model).seriesProps.autoMajor;
	}

	/**
	 * Calculates the next nice step, larger when option is set, smaller otherwise.
	 */
	private static double niceStep(double input, boolean option) {
		int  result = 0;
	    // The tiny offset keeps exact powers of ten from flooring one decade low when log10 lands
	    // just under an integer.
	    result = (int) (Math.floor(ChartMath.log10(input) + 5e-09));
	    double dnum = 0;
	    dnum = Math.pow(10, result);

		// Up: 1→2, 2→5, 5→10 times 10^k. Down: 1→0.5, 5→2, 2→1. Any other leading digit returns 0.
		double value = (int) Math.floor(input / dnum);

		if (option) {
			if (value == 1) {
				return dnum * 2;
			} else{
				if (value == 2) {
					return dnum * 5;
				} else if (value == 5) {
					dnum = Math.pow(10, result + 1);
					return dnum;
				}
			}
		} else {
			if (value == 1) {
				dnum = Math.pow(10, result - 1);
				return dnum * 5;
			} else {
				if (value == 5) {
					return dnum * 2;
				} else if (value == 2) {
					return dnum * 1;
				}
			}
		}

		return 0;
	}

	private static double expandUpper(double min, double max) {
	    double gap = max - min;
		// (90, 100) gives 100.5.
		return min + (gap + gap / 20);
    }

	/**
	 * increases minimum by specified ratio {@link #varietyAxisMin}
	 */
	private double padLower(double min) {
	    // 20 gives 21 with padding, or 20 when padding is disabled.
	    return min + (min * varietyAxisMin);
	}

	private static double snapBound(double min, double max, boolean isNegative) {
		// A bound within a sixth of min stays. Otherwise a negative max is replaced by 0:
		// -100..-90 stays at -90, and -100..-10 gives 0.
		if (Math.abs(min - max) <= Math.abs(min * 0.1666666716337204)) {
		    return max;
		} else {
            return Math.max(max, 0.0);
		}
	}

	private static double alignToStep(double value, double step, boolean isNegative) {
	    double division = value / step;
	    // isNegative true floors and false ceils.
	    double roundedDivision = isNegative ? Math.floor(division) : Math.ceil(division);

	    return roundedDivision * step;
	}

	private static double shrinkBound(double min, double max, boolean isNegative) {
	    double gap = max - min;
	    // (90, 100) gives 85 when isNegative is false, or 89.5 when it is true.
	    double axisRange = gap + gap / (isNegative ? 20 : 2);

	    return max - axisRange;
	}

	private static double limitBound(double min, double max, boolean isNegative) {
        // A close range loses half its width: 90..100 gives 85, or 90 when isNegative is set. A
        // wide range gives min(min, 0): 10..100 gives 0.
        double gap = Math.abs(min - max);
        double limit = Math.abs(max * 0.1666666716337204);

	    if (gap <= limit) {
	        return isNegative ? min : min - gap * 0.5;
	    } else {
	        return Math.min(min, 0.0);
        }
    }
}
