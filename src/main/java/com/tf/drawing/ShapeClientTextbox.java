package com.tf.drawing;

/**
 * The text a host application keeps with a shape; cloned when the shape is copied.
 */
public interface ShapeClientTextbox extends CloneableValue {
}
