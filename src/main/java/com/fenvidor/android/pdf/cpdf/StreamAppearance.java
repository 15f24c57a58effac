package com.fenvidor.android.pdf.cpdf;


/**
 * Appearance dictionary whose normal appearance is a single stream reference.
 */
final class StreamAppearance extends AppearanceDict {
        final GeneratedAppearanceWriter owner;

        public StreamAppearance( GeneratedAppearanceWriter wr, com.fenvidor.android.pdf.pdf.PdfReference pr ) {
            // No source dictionary; /N is the single generated stream reference.
            super(null);
            owner = wr;
            normalAppearance = new PdfReference(pr);
        }
    }
