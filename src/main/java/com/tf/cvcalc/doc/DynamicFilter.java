package com.tf.cvcalc.doc;

/**
 * An auto-filter that keeps the values above (or below) the average, or beyond a number of
 * standard deviations from it.
 */
public final class DynamicFilter implements Cloneable {
    public final boolean above;

    public final boolean average;

    public final int stdDev;

    public DynamicFilter(boolean above, boolean average, int stdDev) {
        this.above = above;
        this.average = average;
        this.stdDev = stdDev;
    }

    @Override
    public Object clone() {
        return new DynamicFilter(above, average, stdDev);
    }
}
