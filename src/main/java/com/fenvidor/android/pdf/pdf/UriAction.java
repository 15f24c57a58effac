package com.fenvidor.android.pdf.pdf;

/** A link to a URI. */
public final class UriAction extends Destination {
    public final String uri;

    UriAction(String uri) {
        super(4);
        this.uri = uri;
    }
}
