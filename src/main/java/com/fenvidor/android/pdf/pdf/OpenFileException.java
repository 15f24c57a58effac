package com.fenvidor.android.pdf.pdf;

/** The file can't be opened for reading. */
public class OpenFileException extends Exception {
    public OpenFileException() {
    }

    public OpenFileException(String message) {
        super(message);
    }
}
