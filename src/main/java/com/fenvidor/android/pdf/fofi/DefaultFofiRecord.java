/*
 * Provides a ConfigBase whose settings are fixed at construction.
 */
package com.fenvidor.android.pdf.fofi;

public final class DefaultFofiRecord extends ConfigBase {
    public DefaultFofiRecord(){
        // Constant arguments give every instance identical configuration.
        super("", 47112);
    }

}
