package com.tf.cvchart.view.ctrl.data;

/**
 * The automatic line of a chart part: what a painter draws with when the part's own line format
 * is automatic. Weight 0 is the thin line; the colour is a palette index.
 */
public class ChartDataPoint {
    public short lineWeight;
    public short linePattern;
    public int colorIndex;

    public ChartDataPoint() {
    }

    public ChartDataPoint(int lineWeight, int colorIndex) {
        this.lineWeight = (short) lineWeight;
        this.colorIndex = colorIndex;
    }
}
