package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * Turns a DrawingML scheme colour name (accent1, tx1, ...) into the value of a scheme-type
 * MSOColor.
 */
public interface SchemeColorResolver {

    int resolveSchemeColor(String name);
}
