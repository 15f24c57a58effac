/*
 * Declares a final ConfigBase subclass whose no-argument constructor passes fixed arguments to its
 * superclass.
 */
package com.fenvidor.android.pdf.fofi;

public final class DefaultPdfFont extends ConfigBase {

    public DefaultPdfFont() {
        super("",
                0x5d4c);
    }
}
