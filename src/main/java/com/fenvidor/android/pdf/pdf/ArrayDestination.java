package com.fenvidor.android.pdf.pdf;

/** A go-to: either the explicit place (metrics) or the name of a destination of the catalog. */
public final class ArrayDestination extends Destination {
    public final PageMetrics metrics;
    public final String name;

    ArrayDestination(PageMetrics metrics, String name) {
        super(1);
        this.metrics = metrics;
        this.name = name;
    }
}
