package com.tf.cvcalc.doc;

/**
 * A sheet's outline settings: whether summary rows sit below their detail rows and summary
 * columns to the right of their details (both true unless the file says otherwise).
 */
public final class OutlineProperties {

    public boolean summaryBelow = true;

    public boolean summaryRight = true;

    /** Whether outline levels take the built-in outline styles. */
    public boolean applyStyles;
}
