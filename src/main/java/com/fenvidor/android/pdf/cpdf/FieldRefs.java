/*
 * Raw /FT, /Parent and /Kids values kept from the source dictionary so that writeEntries can write
 * them back.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfReference;

final class FieldRefs {
    PdfReference parentRef;
    PdfArray kidsArray;
    String fieldType;
    final FormField owner;

    FieldRefs(FormField owner) {
        this.owner = owner;
    }
}
