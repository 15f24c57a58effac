package com.dravetec.pdf.editor;

/** The ink line thickness wheel's target: f$0 is the document view whose ink the chosen thickness sets. */
public final class NUIDocView$$ExternalSyntheticLambda5 {
    public final Object f$0;

    public NUIDocView$$ExternalSyntheticLambda5(Object docView) {
        f$0 = docView;
    }
}
