package com.fenvidor.android.pdf.pdf;

/** A page number outside the document's pages. */
public class BadPageNumException extends Exception {
    public BadPageNumException() {
    }

    public BadPageNumException(String message) {
        super(message);
    }
}
