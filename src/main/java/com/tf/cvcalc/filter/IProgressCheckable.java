package com.tf.cvcalc.filter;

/**
 * A loader whose progress the viewer shows: the value runs from the minimum to the maximum.
 */
public interface IProgressCheckable {

    int getProgressMax();

    int getProgressMin();

    int getProgressValue();
}
