package com.fenvidor.android.pdf.pdf;

/** An I/O error while reading the file's bytes. */
public class PDFIOException extends RuntimeException {
    public PDFIOException() {
    }

    public PDFIOException(String message) {
        super(message);
    }
}
