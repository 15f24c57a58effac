package com.tf.cvchart.doc.exception;

/**
 * A bubble chart whose series lack the values or sizes a bubble needs.
 */
public class InsufficientBubbleDataException extends ChartException {
}
