/*
 * Pairs an int index with an optional label set after construction; copy and clone give a new
 * object with the same index and label reference.
 */
package com.tf.cvcalc.doc;

public final class LabeledIndex extends Copyable {
    public int index;

    public String label;

    /**
     * The Constructor.
     */
    public LabeledIndex(int index) {
        this.index = index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Copyable copy() {
        LabeledIndex copy = new LabeledIndex(this.index);
        copy.label = this.label;
        return copy;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() {
        return copy();
    }

}
