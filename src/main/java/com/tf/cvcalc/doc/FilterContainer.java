package com.tf.cvcalc.doc;

/**
 * A sheet's auto-filter: one filter column per column of its range.
 */
public interface FilterContainer {
    int getColumnCount();

    FilterColumn getColumn(int column);
}
