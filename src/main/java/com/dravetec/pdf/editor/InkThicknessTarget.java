package com.dravetec.pdf.editor;

/** The ink line thickness wheel's target: docView is the document view whose ink the chosen thickness sets. */
public final class InkThicknessTarget {
    public final Object docView;

    public InkThicknessTarget(Object docView) {
        this.docView = docView;
    }
}
