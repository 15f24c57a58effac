/*
 * Passes empty program text to ConfigBase, so getData returns zero bytes.
 */
package com.fenvidor.android.pdf.fofi;

public final class FofiSymbol extends ConfigBase {
    public FofiSymbol() {
        super("", 21344);
    }
}
