package com.fenvidor.android.pdf.pdf;

/** The file carries a DRM header that this viewer does not open. */
public class DRMException extends Exception {
    public DRMException() {
    }

    public DRMException(String message) {
        super(message);
    }
}
