package com.fenvidor.android.pdf.pdf;

import java.io.IOException;

/**
 * Stand-in for the engine's composite (Type 0) font, which no file of the tree holds: it reads
 * the descendant CID font's descriptor, widths (/DW, /W) and /CIDToGIDMap, and the ToUnicode map.
 * Codes are taken as CIDs (the Identity encodings); pdfbox-android draws pages (see
 * AnnotRenderContext).
 */
public final class CidFont extends PdfFont {
    /** Glyph index by CID from /CIDToGIDMap (null for Identity), and its length. */
    public int[] cidMap;
    public int cidCount;
    private float defaultWidth = 1.0F;
    private final java.util.HashMap<Integer, Float> cidWidths = new java.util.HashMap<>();

    /** A Type 0 font without a descendant font dictionary is refused. */
    public CidFont(CrossReferenceTable xref, PdfReference ref, String baseName, PDFDict dict) throws SyntaxException {
        super(ref, baseName);
        Object descendants = dict.lookup("/DescendantFonts");
        Object descendant = descendants instanceof PdfArray && ((PdfArray) descendants).items.size() > 0
                ? ((PdfArray) descendants).getResolved(0) : null;
        if (!(descendant instanceof PDFDict)) {
            throw new SyntaxException("Missing DescendantFonts entry in Type 0 font");
        }
        PDFDict cid = (PDFDict) descendant;
        this.fontType = "/CIDFontType2".equals(cid.lookup("/Subtype")) ? 11 : 9;
        this.readFontDescriptor(xref, cid);
        this.fontMatrix[0] = 0.001F;
        this.fontMatrix[3] = 0.001F;
        Object dw = cid.lookup("/DW");
        if (dw instanceof Number) {
            this.defaultWidth = ((Number) dw).floatValue() / 1000.0F;
        }
        this.readWidths(cid.lookup("/W"));
        Object map = cid.lookup("/CIDToGIDMap");
        if (map instanceof PdfStream) {
            this.readCidMap((PdfStream) map);
        }
        this.toUnicode = loadToUnicodeMap(dict, 16, null);
    }

    private void readWidths(Object w) {
        if (!(w instanceof PdfArray)) {
            return;
        }
        PdfArray array = (PdfArray) w;
        int i = 0;
        while (i + 1 < array.items.size()) {
            Object first = array.getResolved(i);
            Object next = array.getResolved(i + 1);
            if (!(first instanceof Number)) {
                return;
            }
            int cid = ((Number) first).intValue();
            if (next instanceof PdfArray) {
                PdfArray list = (PdfArray) next;
                for (int j = 0; j < list.items.size(); ++j) {
                    Object width = list.getResolved(j);
                    if (width instanceof Number) {
                        this.cidWidths.put(cid + j, ((Number) width).floatValue() / 1000.0F);
                    }
                }
                i += 2;
            } else if (next instanceof Number && i + 2 < array.items.size()) {
                Object width = array.getResolved(i + 2);
                int last = ((Number) next).intValue();
                if (width instanceof Number) {
                    for (int c = cid; c <= last && c - cid < 65536; ++c) {
                        this.cidWidths.put(c, ((Number) width).floatValue() / 1000.0F);
                    }
                }
                i += 3;
            } else {
                return;
            }
        }
    }

    private void readCidMap(PdfStream stream) {
        byte[] buffer = new byte[4096];
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        stream.reset();
        try {
            int n;
            while ((n = stream.readBytes(buffer, 0, buffer.length)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            PdfLog.logError(-1, "Bad CIDToGIDMap stream");
        }
        byte[] data = bytes.toByteArray();
        this.cidCount = data.length / 2;
        this.cidMap = new int[this.cidCount];
        for (int i = 0; i < this.cidCount; ++i) {
            this.cidMap[i] = ((data[2 * i] & 0xff) << 8) | (data[2 * i + 1] & 0xff);
        }
    }

    @Override
    public boolean isCidFont() {
        return true;
    }

    /** Advance widths of count CIDs from start, at the font size, into out[0..count). */
    @Override
    public void mapChars(char[] codes, int start, int count, int size, float[] out) {
        for (int i = 0; i < count; ++i) {
            Float width = this.cidWidths.get((int) codes[start + i]);
            out[i] = (width == null ? this.defaultWidth : width) * size;
        }
    }

    /** Glyph metrics come from the font file parsers; nothing is computed here. */
    @Override
    public void renderGlyph(CharMetrics parent, String trackingCount, int charCount, int charAscendant) {
    }
}
