package com.fenvidor.android.pdf.fofi;

public final class FofiDefault2 extends ConfigBase 
{

    public FofiDefault2() {
        super("", 26024);
    }
}
