/*
 * Fixed ConfigBase subclass built without arguments.
 */
package com.fenvidor.android.pdf.fofi;

public final class CourierObliqueFontFile extends ConfigBase {

    public CourierObliqueFontFile() {
        // Constant arguments, so every instance is configured identically.
        super("", 42988);
    }

}
