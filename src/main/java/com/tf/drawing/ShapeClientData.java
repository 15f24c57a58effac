package com.tf.drawing;

/**
 * Data a host application keeps with a shape (the client data record of the drawing format).
 */
public interface ShapeClientData {
}
