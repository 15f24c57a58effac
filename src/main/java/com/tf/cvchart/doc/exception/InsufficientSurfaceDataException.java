package com.tf.cvchart.doc.exception;

/**
 * A surface chart with fewer series or points than a surface needs.
 */
public class InsufficientSurfaceDataException extends ChartException {
}
