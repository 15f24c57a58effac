package com.tf.cvchart.doc.exception;

/**
 * A chart whose data cannot be drawn as its type requires.
 */
public class ChartException extends Exception {

    public ChartException() {
    }
}
