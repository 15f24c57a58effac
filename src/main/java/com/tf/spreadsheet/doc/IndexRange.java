package com.tf.spreadsheet.doc;

/**
 * A run of row or column indexes.
 */
public interface IndexRange {

    /** The last index of the run. */
    short getLast();
}
