package com.tf.cvcalc.doc.exception;

/**
 * Thrown when a range cannot be sorted (it cuts through merged cells of different sizes).
 */
public final class NonSortableException extends Exception {
    public NonSortableException(String message) {
        super(message);
    }
}
