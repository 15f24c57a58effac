package com.tf.drawing;

/**
 * A property value that is cloned, not shared, when a shape or format is copied.
 */
public interface CloneableValue extends Cloneable {

    Object clone();
}
