package com.fenvidor.android.pdf.pdf;

/**
 * Hands out the object reference for a form's generated default appearance when the writer needs
 * one (the incremental save allocates it only then).
 */
interface DefaultAppearance {
    PdfReference createRef();
}
