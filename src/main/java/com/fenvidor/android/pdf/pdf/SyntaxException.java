package com.fenvidor.android.pdf.pdf;

/** An object of the document has the wrong type or form. */
public class SyntaxException extends Exception {
    public SyntaxException() {
    }

    public SyntaxException(String message) {
        super(message);
    }
}
