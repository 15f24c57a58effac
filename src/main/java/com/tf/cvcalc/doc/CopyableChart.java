package com.tf.cvcalc.doc;

/**
 * A sheet part (a chart copy, a filter column) that is copied with its sheet.
 */
public interface CopyableChart {
    Object clone();
}
