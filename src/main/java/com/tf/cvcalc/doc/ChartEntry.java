package com.tf.cvcalc.doc;

/**
 * One stop of a colour scale rule: the value it is set at (a number, a percent, a percentile, a
 * formula or the minimum or maximum) and its position along the scale.
 */
public final class ChartEntry {

    public ConditionalFormatValue dataRef;

    public double position;

    public ChartEntry(ConditionalFormatValue dataRef, double position) {
        this.dataRef = dataRef;
        this.position = position;
    }
}
