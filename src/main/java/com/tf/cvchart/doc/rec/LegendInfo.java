package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Trend line options (BIFF SERAUXTREND record): regression type, order or period, intercept, forward and backward forecast, equation and R-squared shown. */
public class LegendInfo extends ChartDoc {
    public byte type;
    public byte order;
    public double intercept;
    public double forward;
    public double backward;
    public boolean showEquation;
    public boolean showRSquared;

    @Override
    public Object clone() {
        LegendInfo copy = new LegendInfo();
        copy.type = type;
        copy.order = order;
        copy.intercept = intercept;
        copy.forward = forward;
        copy.backward = backward;
        copy.showEquation = showEquation;
        copy.showRSquared = showRSquared;
        return copy;
    }
}
