/*
 * Mutable box for one int, built the same way as IntHolder; copy and clone return a separate
 * IntHolderVariant holding the current value.
 */
package com.tf.cvcalc.doc;

/**
 * IntHolderVariant.
 */
public final class IntHolderVariant extends Copyable {

    /** The value. */
    public int value;

    /**
     * The Constructor.
     */
    public IntHolderVariant(int value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Copyable copy() {
        return new IntHolderVariant(this.value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() {
        return copy();
    }

}
