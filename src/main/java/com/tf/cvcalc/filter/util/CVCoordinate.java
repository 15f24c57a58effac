package com.tf.cvcalc.filter.util;

/**
 * A pixel position on one axis of a sheet: the row or column it falls in and its offset in pixels
 * from that row's or column's start.
 */
public class CVCoordinate {

    public int index;

    public int offset;

    public CVCoordinate() {
    }
}
