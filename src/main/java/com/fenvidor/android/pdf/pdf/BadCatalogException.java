package com.fenvidor.android.pdf.pdf;

/** The document catalog is missing or not a dictionary. */
public class BadCatalogException extends Exception {
    public BadCatalogException() {
    }

    public BadCatalogException(String message) {
        super(message);
    }
}
