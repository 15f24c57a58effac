package com.tf.common.imageutil.mf;

/**
 * Marks a record that changes the clip bounds. MetaFileLoader unites the excluded clip rectangles
 * after the last record of a run of such records.
 */
public interface Boundable {
}
