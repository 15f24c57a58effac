package com.tf.cvcalc.doc;

/**
 * One threshold of a conditional format's colour scale or icon set: the value object (a number,
 * percent, percentile or formula) and its flag (the threshold is met at "greater than or equal").
 */
public final class ChartValue {

    public final ConditionalFormatValue value;

    public final boolean hidden;

    public ChartValue(ConditionalFormatValue value, boolean hidden) {
        this.value = value;
        this.hidden = hidden;
    }
}
