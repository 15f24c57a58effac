package com.fenvidor.android.pdf.pdf;

/** A call that the stream type does not support. */
public class InternalException extends RuntimeException {
    public InternalException() {
    }

    public InternalException(String message) {
        super(message);
    }
}
