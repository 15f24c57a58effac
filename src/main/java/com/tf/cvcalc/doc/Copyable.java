package com.tf.cvcalc.doc;

/**
 * A small value of a conditional-format rule that copies itself.
 */
public abstract class Copyable {

    public abstract Copyable copy();
}
