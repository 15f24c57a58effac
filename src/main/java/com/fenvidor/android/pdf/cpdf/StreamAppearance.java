package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfReference;

/**
 * Appearance dictionary whose normal appearance is a single stream reference.
 */
final class StreamAppearance extends AppearanceDict {
        final GeneratedAppearanceWriter owner;

        public StreamAppearance( GeneratedAppearanceWriter wr, PdfReference pr ) {
            // No source dictionary; /N is the single generated stream reference.
            super(null);
            owner = wr;
            normalAppearance = new PdfReference(pr);
        }
    }
