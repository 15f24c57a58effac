package com.fenvidor.android.pdf.pdf;

/** The file's structure (cross-reference table, trailer) can't be read. */
public class DamagedException extends Exception {
    public DamagedException() {
    }

    public DamagedException(String message) {
        super(message);
    }
}
