package com.fenvidor.android.pdf.fofi;

public final class FofiDefault extends ConfigBase {
    public FofiDefault() {
        super("", 21344);
    }
}
