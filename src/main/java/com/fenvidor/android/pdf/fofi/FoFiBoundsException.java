package com.fenvidor.android.pdf.fofi;

/** A read past the end of a font program's bytes. */
public class FoFiBoundsException extends Exception {
    public FoFiBoundsException() {
    }
}
