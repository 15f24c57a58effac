/*
 * Holds an axis's scale and display options as public fields that callers read and write directly;
 * clone copies every field, and since all are primitives the copy shares nothing with the
 * original.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Axis options read by the axis views: scale range, log scale, visibility of its parts. */
public class AxisRange extends ChartDoc {
    public double min;
    public double max;
    public double major;
    public double minor;
    public double crossAtValue;
    /**
     * The five auto flags start true while min, max, major, minor and crossAtValue start at 0;
     * nothing here clears a flag when its value is set, so setting a value leaves its flag as it
     * was.
     */
    public boolean autoMin = true;
    public boolean autoMax = true;
    public boolean autoMajor = true;
    public boolean autoMinor = true;
    public boolean autoCross = true;
    public boolean logScale;
    public boolean reversed;
    public boolean modelLegend;
    public boolean labelShown;
    public boolean tickShown;

    @Override
    public Object clone() {
        AxisRange copy = new AxisRange();
        copy.min = min;
        copy.max = max;
        copy.major = major;
        copy.minor = minor;
        copy.crossAtValue = crossAtValue;
        copy.autoMin = autoMin;
        copy.autoMax = autoMax;
        copy.autoMajor = autoMajor;
        copy.autoMinor = autoMinor;
        copy.autoCross = autoCross;
        copy.logScale = logScale;
        copy.reversed = reversed;
        copy.modelLegend = modelLegend;
        copy.labelShown = labelShown;
        copy.tickShown = tickShown;
        return copy;
    }
}
