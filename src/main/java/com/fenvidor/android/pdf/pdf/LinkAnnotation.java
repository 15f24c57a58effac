package com.fenvidor.android.pdf.pdf;

/**
 * A /Link annotation: its rectangle corners in PDF space and the action it leads to.
 */
public final class LinkAnnotation {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public Destination action;
}
