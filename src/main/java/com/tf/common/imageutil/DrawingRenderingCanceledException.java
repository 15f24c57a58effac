package com.tf.common.imageutil;

/**
 * Thrown while a picture is decoded or drawn when its Availability says the work is no longer
 * wanted; the renderer catches it and drops that drawing.
 */
public class DrawingRenderingCanceledException extends RuntimeException {
    public DrawingRenderingCanceledException() {
        super();
    }
}
