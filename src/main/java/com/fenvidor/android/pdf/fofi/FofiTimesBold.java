/*
 * Hands ConfigBase empty program text, so getData yields no bytes at all.
 */
package com.fenvidor.android.pdf.fofi;

public final class FofiTimesBold extends ConfigBase 
{

    public FofiTimesBold() {
        super("", 26024);
    }
}
