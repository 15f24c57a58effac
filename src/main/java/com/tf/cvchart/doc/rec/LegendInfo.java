package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartDoc;

/** Trend line options (BIFF SERAUXTREND record) and legend placement. */
public class LegendInfo extends ChartDoc {
    public byte type;
    public byte position;
    public byte layoutMode;
    public byte order;
    public short period;
    public double intercept;
    public double forward;
    public double backward;
    public boolean showEquation;

    @Override
    public Object clone() {
        LegendInfo copy = new LegendInfo();
        copy.type = type;
        copy.position = position;
        copy.layoutMode = layoutMode;
        copy.order = order;
        copy.period = period;
        copy.intercept = intercept;
        copy.forward = forward;
        copy.backward = backward;
        copy.showEquation = showEquation;
        return copy;
    }
}
