/*
 * Subclasses ConfigBase with fixed constructor arguments and adds no members.
 */
package com.fenvidor.android.pdf.fofi;

public final class FontFitDefaults extends ConfigBase {

    public FontFitDefaults() {
        super("", 25208);
    }
}
