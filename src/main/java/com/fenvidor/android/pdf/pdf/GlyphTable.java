package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.fofi.FontFileTrueType;
import com.fenvidor.android.pdf.render.ElementList;

import com.tom_roush.pdfbox.pdmodel.font.encoding.MacRomanEncoding;
import com.tom_roush.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

/**
 * Stand-in for the engine's simple (8-bit) font, which no file of the tree holds: it reads what
 * text layout needs (the encoding's glyph names with /Differences, the advance widths from
 * /FirstChar and /Widths, the descriptor and the ToUnicode map). Glyph outlines come from the
 * font file parsers; Type 3 glyph procedures are not run here, as pdfbox-android draws pages
 * (see AnnotRenderContext).
 */
public class GlyphTable extends PdfFont {
    /** Glyph name by character code. */
    public String[] encodingNames = new String[256];
    /** Advance width by character code, in text space units (1/1000 em scaled). */
    final float[] widths = new float[256];
    /** The same widths in thousandths of an em, as the text layout reads them. */
    public final int[] codeMap = new int[256];
    /** Type 3 glyphs drawn as element lists, and by code what each slot holds (2: a list). */
    public final ElementList[] slots = new ElementList[256];
    public final int[] slotTypes = new int[256];
    /** Whether every encoded glyph must be found in the font file (non-symbolic fonts). */
    public boolean requiresAllGlyphs;

    public GlyphTable(CrossReferenceTable xref, PdfReference ref, String baseName, int type, PDFDict dict) {
        super(ref, baseName);
        this.fontType = type;
        this.readFontDescriptor(xref, dict);
        this.requiresAllGlyphs = (this.flags & 4) == 0;
        this.fontMatrix[0] = 0.001F;
        this.fontMatrix[3] = 0.001F;
        this.readEncoding(dict);
        this.readWidths(dict);
        this.toUnicode = loadToUnicodeMap(dict, 8, null);
    }

    private void readEncoding(PDFDict dict) {
        String[] base;
        if (this.baseName != null && this.baseName.startsWith("Symbol")) {
            base = StandardEncodings.SYMBOL_ENCODING;
        } else if (this.baseName != null && this.baseName.startsWith("ZapfDingbats")) {
            base = StandardEncodings.ZAPF_DINGBATS_ENCODING;
        } else {
            base = StandardEncodings.STANDARD_ENCODING;
        }
        Object encoding = dict.lookup("/Encoding");
        Object baseEncoding = encoding instanceof PDFDict ? ((PDFDict) encoding).lookup("/BaseEncoding") : encoding;
        if ("/WinAnsiEncoding".equals(baseEncoding)) {
            base = names(WinAnsiEncoding.INSTANCE);
        } else if ("/MacRomanEncoding".equals(baseEncoding)) {
            base = names(MacRomanEncoding.INSTANCE);
        }
        System.arraycopy(base, 0, this.encodingNames, 0, 256);
        if (encoding instanceof PDFDict) {
            Object differences = ((PDFDict) encoding).lookup("/Differences");
            if (differences instanceof PdfArray) {
                PdfArray array = (PdfArray) differences;
                int code = 0;
                for (int i = 0; i < array.items.size(); ++i) {
                    Object item = array.getResolved(i);
                    if (item instanceof Number) {
                        code = ((Number) item).intValue();
                    } else if (item instanceof String && code >= 0 && code < 256) {
                        this.encodingNames[code++] = ((String) item).substring(1);
                    }
                }
            }
        }
    }

    private static String[] names(com.tom_roush.pdfbox.pdmodel.font.encoding.Encoding encoding) {
        String[] names = new String[256];
        for (int code = 0; code < 256; ++code) {
            String name = encoding.getName(code);
            names[code] = ".notdef".equals(name) ? null : name;
        }
        return names;
    }

    private void readWidths(PDFDict dict) {
        for (int code = 0; code < 256; ++code) {
            this.widths[code] = this.missingWidth / 1000.0F;
            this.codeMap[code] = this.missingWidth;
        }
        Object first = dict.lookup("/FirstChar");
        Object widthArray = dict.lookup("/Widths");
        if (!(widthArray instanceof PdfArray) && this.baseName != null) {
            // The standard 14 fonts may leave out /Widths: their AFM widths by glyph name.
            for (GlyphInfo glyph : StandardFontMetrics.getGlyphs(this.baseName)) {
                for (int code = 0; code < 256; ++code) {
                    if (glyph.name.equals(this.encodingNames[code])) {
                        this.widths[code] = glyph.width / 1000.0F;
                        this.codeMap[code] = glyph.width;
                    }
                }
            }
        }
        if (first instanceof Number && widthArray instanceof PdfArray) {
            int firstChar = ((Number) first).intValue();
            PdfArray array = (PdfArray) widthArray;
            for (int i = 0; i < array.items.size() && firstChar + i < 256; ++i) {
                Object width = array.getResolved(i);
                if (firstChar + i >= 0 && width instanceof Number) {
                    this.widths[firstChar + i] = ((Number) width).floatValue() / 1000.0F;
                    this.codeMap[firstChar + i] = Math.round(((Number) width).floatValue());
                }
            }
        }
    }

    /** Glyph index by character code in a TrueType font file, found through the glyph names. */
    public final int[] buildWidths(FontFileTrueType trueType) {
        int[] codeToGlyph = new int[256];
        for (int code = 0; code < 256; ++code) {
            String name = this.encodingNames[code];
            codeToGlyph[code] = name == null ? 0 : trueType.glyphIndexOf(name);
        }
        return codeToGlyph;
    }

    /**
     * Runs the Type 3 glyph procedures of the codes into slots. The procedures are content
     * streams, which pdfbox-android draws, so the slots stay empty.
     */
    public final void prepareGlyphs(char[] codes, int count, int color) {
    }

    /** Advance widths of count codes from start, at the font size, into out[0..count). */
    @Override
    public void mapChars(char[] codes, int start, int count, int size, float[] out) {
        for (int i = 0; i < count; ++i) {
            out[i] = this.widths[codes[start + i] & 0xff] * size;
        }
    }

    /** Glyph metrics come from the font file parsers; nothing is computed here. */
    @Override
    public void renderGlyph(CharMetrics parent, String trackingCount, int charCount, int charAscendant) {
    }
}
