/*
 * Supplies fixed ConfigBase constructor arguments, so creating an instance needs none.
 */
package com.fenvidor.android.pdf.fofi;

public final class DefaultTaggedEntry extends ConfigBase {
    public DefaultTaggedEntry() {
        super("", 27104);
    }
}
