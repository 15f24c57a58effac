package com.fenvidor.android.pdf.cpdf;

public final class XdpPart {
    PdfString key;
    PdfStream value;
    public PdfReference info;
    public XdpPart(PdfString key, PdfStream value, PdfReference info) {
        this.key = key;
        this.value = value;
        this.info = info;
    }
}
