package com.dravetec.pdf.editor;

/** The ink line thickness wheel's target: f$0 is the document view whose ink the chosen thickness sets. */
public final class InkThicknessTarget {
    public final Object f$0;

    public InkThicknessTarget(Object docView) {
        f$0 = docView;
    }
}
