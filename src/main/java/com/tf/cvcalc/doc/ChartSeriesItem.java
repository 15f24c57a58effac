package com.tf.cvcalc.doc;

/**
 * One icon of a custom icon-set conditional format: the icon set it is taken from and its index
 * in that set.
 */
public final class ChartSeriesItem {

    public final int iconSetType;
    public final int iconId;

    public ChartSeriesItem(int iconSetType, int iconId) {
        this.iconSetType = iconSetType;
        this.iconId = iconId;
    }
}
