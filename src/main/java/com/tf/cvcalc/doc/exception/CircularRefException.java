package com.tf.cvcalc.doc.exception;

/**
 * Thrown when a recalculation meets a formula that refers to its own cell.
 */
public class CircularRefException extends RuntimeException {
}
