package com.tf.cvchart.view.ctrl.data;

/**
 * The automatic marker of a series point: symbol, size in points and palette colours of its fill
 * and border.
 */
public class ChartSegmentData {
    /** the marker size Excel uses for automatic markers */
    private static final int DEFAULT_MARKER_SIZE = 5;

    public short symbol;
    public int markerSize = DEFAULT_MARKER_SIZE;
    public int fillColor;
    public int borderColor;

    public ChartSegmentData(int symbol, int borderColor, int fillColor) {
        this.symbol = (short) symbol;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
    }
}
