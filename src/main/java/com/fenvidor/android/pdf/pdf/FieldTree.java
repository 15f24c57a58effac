/*
 * Keeps one AnnotEntry per dictionary found in the array passed to the constructor, each tagged
 * with the PdfReference it was reached through, or (-1, -1) when the array holds the dictionary
 * directly. collect then walks a field hierarchy from a given dictionary down through /Kids and,
 * at each leaf, hands the leaf to the entry whose reference matches. Entries whose construction
 * throws SyntaxException are logged and left out.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

public final class FieldTree {
    public Vector<AnnotEntry> fields = new Vector<>();

    public final AnnotEntry get(int i) {
        return this.fields.elementAt(i);
    }

    public final void collect(PDFDict dict, PdfReference pdfRef, PDFDict parent, PDFDict context) {
        Object obj;
        int i;
        Object kids = dict.getResolved("/Kids");
        // A node whose /Kids is an array is treated as interior only: it recurses into each
        // dictionary kid with itself as parent and returns without matching itself; kids that are
        // not dictionaries are skipped.
        if (kids instanceof PdfArray) {
            PdfArray kidArray = (PdfArray) kids;
            for (int i2 = 0; i2 < kidArray.items.size(); i2++) {
                PdfReference kidRef;
                Object kid = kidArray.getRaw(i2);
                if (kid instanceof PdfReference) {
                    kidRef = (PdfReference) kid;
                    kid = kidArray.getResolved(i2);
                } else {
                    kidRef = new PdfReference(-1, -1);
                }
                if (kid instanceof PDFDict) {
                    collect((PDFDict) kid, kidRef, dict, context);
                }
            }
            return;
        }
        AnnotEntry match = null;
        // Only the first entry with the same reference is applied; a leaf with no match is
        // ignored.
        for (i = 0; i < this.fields.size(); i++) {
            AnnotEntry annotEntry = this.fields.get(i);
            if (annotEntry.ref.sameRef(pdfRef)) {
                match = annotEntry;
                break;
            }
        }
        if (match != null) {
            obj = dict.get("/Parent");
            // A leaf that has its own /Parent, or was reached without a parent, is passed as both
            // dictionaries; otherwise the node above it in the walk goes first.
            if (parent == null || obj != null) {
                match.apply(dict, dict, context);
                return;
            }
            match.apply(parent, dict, context);
        }
    }

    public FieldTree(CrossReferenceTable crossReferenceTable, PdfCatalog pdfCatalog, Object obj) {
        if (obj instanceof PdfArray) {
            for (int i = 0; i < ((PdfArray) obj).items.size(); i++) {
                PdfReference pdfRef;
                Object raw = ((PdfArray) obj).getRaw(i);
                if (raw instanceof PdfReference) {
                    pdfRef = (PdfReference) raw;
                    raw = ((PdfArray) obj).getResolved(i);
                } else {
                    pdfRef = new PdfReference(-1, -1);
                }
                if (raw instanceof PDFDict) {
                    try {
                        AnnotEntry annotEntry = new AnnotEntry(crossReferenceTable, (PDFDict) raw, pdfRef);
                        this.fields.add(annotEntry);
                    } catch (SyntaxException e) {
                        PdfLog.logError(-1, e.getMessage());
                    }
                }
            }
        }
    }
}
