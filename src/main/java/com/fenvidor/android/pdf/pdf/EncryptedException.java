package com.fenvidor.android.pdf.pdf;

/** The document is encrypted and the password given does not open it. */
public class EncryptedException extends Exception {
    public EncryptedException() {
    }

    public EncryptedException(String message) {
        super(message);
    }
}
