package com.fenvidor.android.pdf.pdf;

/** A named action such as NextPage, PrevPage, FirstPage or LastPage. */
public final class NamedDestination extends Destination {
    public final String name;

    NamedDestination(String name) {
        super(5);
        this.name = name;
    }
}
