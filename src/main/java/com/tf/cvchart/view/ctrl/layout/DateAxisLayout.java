package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

/**
 * 
 * This class extends the AxisLayout and have all the methods for adjusting the major unit, minor unit values
 * 
 */
public final class DateAxisLayout extends AxisLayout {

	/**
	 * Instantiates a new date axis layout.
	 * 
	 * @param axisData the axis data
	 */
	public DateAxisLayout(AxisView axisData) {
		super(axisData);
	}

	/**
	 * Convert serial.
	 * 
	 * @param serial the serial value
	 * @param type the unit type
	 * @param isSerialDate the serial date flag of the chart
	 * @return the int
	 */
	private static int convertSerial(double serial, short type, boolean isSerialDate) {
		try {
			return DateSerialUtil.toSerialUnit(serial, type, isSerialDate);
		} catch (SerialNumberConversionException e) {
			// A failed conversion is logged and treated as 0, so the axis end it feeds becomes 0.
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Loads the model values from the document.
	 */
	@Override
	public final void loadDefaults() {
		ChartSeries chartSeries = getDocument();
		AxisView m = model;
		ChartLayoutRec layoutRec = chartSeries.lineFormat;
		// Each visibility flag decides whether the matching model values are reloaded from the
		// document's layout record.
		if (!m.isModelRange()) {
			m.tickMarkMajor = layoutRec.maxTick;
		}
		if (!m.isMajorVisible()) {
			m.axisMin = layoutRec.startRow;
		}
		if (!m.isTickMarkVisible()) {
			// When labels are inside or the depth flag is set, the stored end row is extended by
			// one so the last date falls inside the axis.
			m.axisMax = (m.isLabelInside() || isReversed()) ? layoutRec.endRow + 1 : layoutRec.endRow;
		}
		if (!m.isMinorVisible()) {
			m.tickMarkMinor = layoutRec.unitA;
			m.majorUnit = layoutRec.stepCount;
		}
		if (!m.isLineVisible()) {
			m.tickMarkType = layoutRec.minTick;
			m.minorUnit = layoutRec.majorUnit;
		}
	}

	/**
	 * Gets the max value.
	 * 
	 * @return the max value
	 */
	private double getMaxValue() {
		// Converts the value from getAdjustedMin into the unit held in tickMarkMajor.
		return convertSerial(getAdjustedMin((byte) 1), model.tickMarkMajor, useSerialDates());
	}

	/**
	 * Gets the min value.
	 * 
	 * @return the min value
	 */
	private double getMinValue() {
		return convertSerial(getAdjustedMax((byte) 1), model.tickMarkMajor, useSerialDates());
	}

	/**
	 * Use serial dates.
	 * 
	 * @return true, if successful
	 */
	private boolean useSerialDates() {
		return model.getChartView().isDate1904();
	}

	/**
	 * Initializes the Axis Range
	 */
	@Override
	public final void initRange() {
		AxisView ad = model;
		if (ad.isModelRange() == true) {
			int result = 0;// Default days
			AxisView adNode = model;
			AxisGroup agd = (AxisGroup) adNode.parent.parent;
			ChartSeriesController host = agd.getSeries(0);
			ChartDataSource view = host.getChartView();
			short refIdx = host.endBound;
			FormatEntry refObj = (FormatEntry) view.getFormatSetting().get(refIdx);
			// The unit is derived from the data only when the format of the series' end bound is a
			// date format. Otherwise tickMarkMajor is reset to 0.
			if (view.getCellFormat().matchesKind(refObj.bytes)) {
				Double[] pts = ((AxisGroup) model.parent.parent).getSeries(0).dataModel.getValues((byte) 1, 0);
				Double d1 = null, d2 = null;
				double minDiff = Double.MAX_VALUE;
				// Find the two closest values
				for (int i1 = 0; i1 < pts.length; i1++) {
					if (pts[i1] == null) {
						continue;
					}
					for (int i2 = i1 + 1; i2 < pts.length; i2++) {

						if (pts[i2] == null) {
							continue;
						}
						if (minDiff > Math.abs(pts[i1].doubleValue() - pts[i2].doubleValue())) {
							minDiff = Math.abs(pts[i1].doubleValue() - pts[i2].doubleValue());
							d1 = pts[i1];
							d2 = pts[i2];
						}
					}
				}
				if (d1 == null) {
					d1 = new Double(0);
				}
				if (d2 == null) {
					d2 = new Double(0);
				}
				pts = new Double[] { new Double(d1), new Double(d2) };
				double diff = Math.abs(pts[0].doubleValue() - pts[1].doubleValue());

				int unit;
				// The gap between the closest pair picks the unit. A gap of 10 gives 0, 60 gives 1
				// (months), and 400 gives 2 (years).
				if (diff < 28) {
					unit = 0;
				} else if (diff < 365) {
					unit = 1; // Months
				} else {
					unit = 2; // Years
				}

				if (!adNode.isMinorVisible() || !adNode.isLineVisible()) {
					short temp = adNode.isMinorVisible() ? adNode.tickMarkType : adNode.tickMarkMinor;
					// A stored unit of 0 leaves result at its default of 0.
					if (temp != 0) {
						if (temp == 1 && unit == 2) {
							result = 1;
						} else {
							result = unit;
						}
					}
				} else {
					result = unit;
				}
			}

			ad.tickMarkMajor = (short) result;
		}
		// computeSteps must run after tickMarkMajor is set, because it copies that unit into
		// tickMarkMinor.
		computeSteps(20);
		applyRange();
	}

	/**
	 * Computes the major unit and minor unit values
	 * 
	 * @param usersegs The number of segments
	 */
	private void computeSteps(int usersegs) {
		AxisView model1 = model;
		if (model1.isMinorVisible()) {
			if (model1.isLineVisible()) {
				AxisView ad = model;
				double max = ad.axisMax;
				double min = ad.axisMin;
				if (ad.isTickMarkVisible()) {
					max = getMinValue();
				}
				if (ad.isMajorVisible()) {
					min = getMaxValue();
				}
				// In case the category labels are reversed/on right hand side -
				// axismax must be including the last date
				if (ad.isLabelInside() || isReversed()) {
					max += 1;
				}

				// Example: a range of 100 over 20 segments gives a major unit of 5. ceil ensures
				// at least one step for any nonzero range.
				double majUnit = Math.ceil(Math.abs((max - min)) / (double) usersegs);
				ad.tickMarkMinor = ad.tickMarkMajor;
				ad.majorUnit = majUnit;
			} else {
				AxisView ad = model;
				ad.majorUnit = ad.minorUnit;
				ad.tickMarkMinor = ad.tickMarkType;
			}
		}
		if (model1.isLineVisible()) {
			AxisView ad = model;
			double majorUnit = ad.majorUnit;
			double minorUnit = majorUnit / 2;
			// flag is 1 when the integer part of the major unit is even. An odd major unit such as
			// 5 forces a minor unit of 1, while 6 gives 3.
			int flag = ((int) majorUnit % 2 == 0) ? 1 : 0;
			switch (ad.tickMarkMinor) {

			case 1:
				ad.tickMarkType = 1;
				if (minorUnit < 1 || flag == 0) {
					ad.minorUnit = 1;
				} else {
					ad.minorUnit = minorUnit;
				}
				break;

			case 2:
				ad.tickMarkType = 2;
				// A major unit below 2 switches the minor ticks to unit 1 with a minor unit of 6.
				if (minorUnit < 1) {
					ad.minorUnit = 6;
					ad.tickMarkType = 1;
				} else if (flag == 0) {
					ad.minorUnit = 1;
					ad.tickMarkType = 2;
				} else {
					ad.minorUnit = minorUnit;
					ad.tickMarkType = 2;
				}
				break;
			case 0:
				ad.tickMarkType = 0;
				if (minorUnit < 1 || flag == 0) {
					ad.minorUnit = 1;
				} else {
					ad.minorUnit = minorUnit;
				}
				break;
			}
		}
	}

	/**
	 * Adjust step.
	 * 
	 * @param segs the maximum number of segments
	 */
	@Override
	public final void adjustStep(int segs) {
		AxisView ad = model;
		double range = Math.abs(ad.axisMax - ad.axisMin);
		// Recomputes only when too many steps would be drawn. Example: range 365 with major unit 7
		// is about 52 steps, more than 20 segments, so the new major unit is ceil(365/20) = 19.
		if (ad.isMinorVisible() == true && ad.isLineVisible() == true && (range / ad.majorUnit) > segs) {
			computeSteps(segs);
			applyRange();
		}
	}

	/**
	 * Updates the Model Values and The Layout.
	 */
	private void applyRange() {
		AxisView ad = model;

		double min = ad.axisMin;
		double max = ad.axisMax;

		if (ad.isTickMarkVisible()) {
			max = getMinValue();
		}
		if (ad.isMajorVisible()) {
			min = getMaxValue();
		}
		// In case the category labels are reversed/on right hand side -
		// axismax must be including the last date
		if (ad.isLabelInside() || isReversed()) {
			max += 1;
		}

		// Only the ends whose flags are set are written back. The other ends keep their loaded
		// values.
		if (ad.isMajorVisible() == true && ad.isTickMarkVisible() == true) {
			ad.axisMin = min;
			ad.axisMax = max;
		} else if (ad.isMajorVisible() == true) {
			ad.axisMin = min;
		} else if (ad.isTickMarkVisible() == true) {
			ad.axisMax = max;
		}
	}
}
