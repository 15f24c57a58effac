package com.fenvidor.android.pdf.cpdf;

import org.w3c.dom.Document;

final class XdpParts {
    XdpPart header;
    XdpPart footer;
    XdpPart datasets;
    Document dom;
    final XdpForm owner;

    private XdpParts(XdpForm owner) {
        this.owner = owner;
    }

    public XdpParts(XdpForm owner, byte marker) {
        this(owner);
    }
}
