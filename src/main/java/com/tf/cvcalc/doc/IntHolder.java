/*
 * Mutable box for one int that other objects can share and change; copy and clone return a
 * separate holder with the current value.
 */
package com.tf.cvcalc.doc;

/**
 * IntHolder.
 */
public final class IntHolder extends Copyable {

    /** The value. */
    public int value;

    /**
     * The Constructor.
     */
    public IntHolder(int value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Copyable copy() {
        return new IntHolder(this.value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() {
        return copy();
    }

}
