/*
 * Final ConfigBase subclass that supplies fixed constructor values.
 */
package com.fenvidor.android.pdf.fofi;

public final class DefaultSettings extends ConfigBase {

    public DefaultSettings() {
        // Both arguments are constants, so every instance receives identical values.
        super("", 41080);
    }
}
