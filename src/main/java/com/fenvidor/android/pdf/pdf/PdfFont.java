/*
 * Holds the state shared by every PDF font kind: the font's reference and names, a numeric
 * font-type code, descriptor flags and metrics, the embedded font file, the ToUnicode map, and
 * glyph caches. createFont chooses the concrete class from /Subtype. readFontDescriptor then fills
 * flags and metrics and locates the embedded file, correcting fontType to agree with it.
 * initEncoding picks a file extension from the base name for the Type1 and TrueType codes.
 * loadToUnicodeMap reads a ToUnicode stream and either merges it into an existing map or parses
 * and caches a new one through RenderConfig.
 */
package com.fenvidor.android.pdf.pdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.fofi.FoFiBase;
import com.fenvidor.android.pdf.fofi.Type1FontFile;
import com.fenvidor.android.pdf.render.ElementList;

import java.io.IOException;

public abstract class PdfFont implements Cloneable {
    /**
     * copyInto reads objNum and genNum from this without a null check, so it must be set before
     * copying.
     */
    protected PdfReference fontObject;
    protected String baseName;
    protected String fontName;
    // 1 unknown, 2 Type1, 3 Type1C, 4 Type1 in OpenType, 5 Type3, 6 TrueType,
    // 7 TrueType in OpenType, 8 CID Type0, 9 CID Type0C, 10 CID Type0 in OpenType,
    // 11 CID TrueType, 12 CID TrueType in OpenType
    protected int fontType;
    protected int writingMode;
    /**
     * Descriptor /Flags bits, tested by isFixedPitch, isSerif, isSymbolic, isItalic and
     * isForceBold.
     */
    protected int flags;
    /**
     * The descriptor's /FontName with its leading slash removed; it is left as before when that
     * entry is missing or not a name.
     */
    protected String embeddedName;
    /**
     * Set by readFontDescriptor from /FontFile, /FontFile2 or /FontFile3, and cleared again there
     * when the object it points to is not a stream.
     */
    protected PdfReference fontFileRef;
    protected PdfStream fontFileStream;
    /**
     * Chosen by initEncoding for type codes 2 and 6 only.
     */
    protected String fileExtension;
    protected FontEncoding toUnicode;
    /**
     * Six and four float slots. fontBBox is filled from /FontBBox, and copyInto clones both arrays
     * rather than sharing them.
     */
    protected float fontMatrix[] = new float[6];
    protected float fontBBox[] = new float[4];
    protected int ascent;
    protected int descent;
    /**
     * Reset to 0 at the start of every readFontDescriptor call.
     */
    protected int missingWidth;
    public String tag;
    public int[] glyphWidths;
    /**
     * clearGlyphCache clears glyphCache and glyphCacheCodes together, 256 slots each, so both need
     * at least 256 entries once glyphCache is set.
     */
    public ElementList[] glyphCache;
    public int[] glyphCacheCodes;
    public boolean fontLoaded = false;
    public Type1FontFile fontLoader;
    public FoFiBase fontParser;
    public float scale;
    public Path[] glyphPaths;
    public boolean glyphDefined[];
    /**
     * Extensions offered to RenderConfig for Type1 fonts (code 2); ttfSuffixes is the TrueType
     * (code 6) counterpart.
     */
    private static final String fallbackSuffixes[] = new String[]{
            ".pfa", ".pfb", ".ps", ""
    };
    private static final String ttfSuffixes[] = new String[]{".ttf"};

    public boolean isCidFont() {
        return false;
    }

    /**
     * Does nothing without a base name, and leaves fileExtension unchanged for any type code other
     * than 2 or 6. readFontDescriptor can change fontType (e.g. 2 to 4 for an OpenType file), so
     * the result depends on which of the two ran first.
     */
    public final void initEncoding() {
        if (baseName == null) {
            return;
        }
        if (fontType == 2) {
            fileExtension = RenderConfig.instance.findFileExtension(baseName, fallbackSuffixes);
        } else if (fontType == 6) {
            fileExtension = RenderConfig.instance.findFileExtension(baseName, ttfSuffixes);
        }
    }

    public abstract void mapChars(char[] s, int len, int hexadecimal, int r, float buffer[]);

    public PdfFont() {
    }

    /**
     * fontName starts out equal to baseName; the optional file and mapping fields start null.
     */
    public PdfFont(PdfReference fontObject, String baseName) {
        this.fontObject = fontObject;
        this.baseName = baseName;
        fontName = baseName;
        embeddedName = null;
        fontFileRef = null;
        fontFileStream = null;
        fileExtension = null;
        toUnicode = null;
    }

    public static PdfFont createFont(CrossReferenceTable xref, String name, PdfReference ref, PDFDict dict) {
        Object baseFontObj = dict.lookup("/BaseFont");
        String baseName;
        // BaseFont counts only as a name; its slash is dropped, e.g. /Helvetica gives Helvetica.
        // Anything else leaves baseName null, which turns initEncoding into a no-op.
        if (baseFontObj instanceof String && ((String) baseFontObj).startsWith("/")) {
            baseName = ((String) baseFontObj).substring(1);
        } else {
            baseName = null;
        }
        Object subtype = dict.lookup("/Subtype");
        PdfFont font;
        // Subtype to type code: Type1 and MMType1 give 2, Type1C 3, Type3 5 and TrueType 6; Type0
        // builds a CidFont instead.
        if ("/Type1".equals(subtype) || "/MMType1".equals(subtype)) {
            font = new GlyphTable(xref, ref, baseName, 2, dict);
        } else if ("/Type1C".equals(subtype)) {
            font = new GlyphTable(xref, ref, baseName, 3, dict);
        } else if ("/Type3".equals(subtype)) {
            font = new GlyphTable(xref, ref, baseName, 5, dict);
        } else if ("/TrueType".equals(subtype)) {
            font = new GlyphTable(xref, ref, baseName, 6, dict);
        } else if ("/Type0".equals(subtype)) {
            try {
                font = new CidFont(xref, ref, baseName, dict);
            } catch (SyntaxException e) {
                PdfLog.logError(-1, e.getMessage());
                return null;
            }
        } else {
            PdfLog.logError(-1, "Unknown font type: '"
                    + (subtype instanceof String ? (String) subtype : "???") + "'");
            // An unknown subtype is logged but still yields a GlyphTable, with type code 1.
            font = new GlyphTable(xref, ref, baseName, 1, dict);
        }
        // The tag is the resource name without its first character, e.g. /F1 gives F1, so name
        // must hold at least one character.
        font.tag = name.substring(1);
        return font;
    }

    public int getCharCount() {
        return 0;
    }

    public final void setWritingMode(int writingMode) {
        this.writingMode = writingMode;
    }

    /**
     * Delegates to fontParser, which must be set before this is called.
     */
    public final void setFontSize(int size) {
        fontParser.loadGlyph(size);
    }

    public abstract void renderGlyph(CharMetrics parent, String trackingCount, int charCount, int charAscendant);

    @Override
    public Object clone() {
        return null;
    }

    /**
     * Copies descriptor data into another font, rebuilding references from their numbers and
     * cloning the matrix and bbox arrays. writingMode, fontFileStream, toUnicode, tag and the
     * glyph and loader fields are not copied. A null string or null fontFileRef here leaves the
     * target's own value in place.
     */
    public final void copyInto(PdfFont pdfFontCopy) {
        pdfFontCopy.fontObject = new PdfReference(fontObject.objNum, fontObject.genNum);
        if (baseName != null) {
            pdfFontCopy.baseName = new String(baseName);
        }
        if (fontName != null) {
            pdfFontCopy.fontName = new String(fontName);
        }
        pdfFontCopy.fontType = fontType;
        pdfFontCopy.flags = flags;
        if (embeddedName != null) {
            pdfFontCopy.embeddedName = new String(embeddedName);
        }
        if (fontFileRef != null) {
            pdfFontCopy.fontFileRef = new PdfReference(fontFileRef.objNum, fontFileRef.genNum);
        }
        if (fileExtension != null) {
            pdfFontCopy.fileExtension = new String(fileExtension);
        }
        pdfFontCopy.fontMatrix = (float[]) fontMatrix.clone();
        pdfFontCopy.fontBBox = (float[]) fontBBox.clone();
        pdfFontCopy.missingWidth = missingWidth;
        pdfFontCopy.ascent = ascent;
        pdfFontCopy.descent = descent;
    }

    public final void readFontDescriptor(CrossReferenceTable xref, PDFDict fontDict) {
        // Reset first so a font with no descriptor or no /MissingWidth ends with 0.
        missingWidth = 0;

        Object obj = fontDict.lookup("/FontDescriptor");
        if (obj instanceof PDFDict) {
            PDFDict fontDescriptorDict = (PDFDict) obj;
            obj = fontDescriptorDict.lookup("/Flags");
            if (obj instanceof Integer) {
                flags = ((Integer) obj).intValue();
            }
            obj = fontDescriptorDict.lookup("/FontName");
            if (obj instanceof String) {
                String embeddedName = (String) obj;
                if (embeddedName.startsWith("/")) {
                    this.embeddedName = embeddedName.substring(1);
                }
            }
            // Only a PdfReference is taken as the embedded file. A /FontFile forces type code 2,
            // e.g. a font created as TrueType (6) becomes 2 after the logged mismatch.
            obj = fontDescriptorDict.get("/FontFile");
            if (obj instanceof PdfReference) {
                fontFileRef = (PdfReference) obj;
                if (fontType != 2) {
                    PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                    fontType = 2;
                }
            }

            // /FontFile2 is consulted only without a /FontFile. A CID Type0 code 8 becomes 11, and
            // any other code besides 6 and 11 becomes 6.
            if (fontFileRef == null) {
                obj = fontDescriptorDict.get("/FontFile2");
                if (obj instanceof PdfReference) {
                    fontFileRef = (PdfReference) obj;
                    if (fontType != 6 && fontType != 11) {
                        PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                        fontType = fontType == 8 ? 11 : 6;
                    }
                }
            }

            // /FontFile3 is resolved so its stream's /Subtype can pick the code: Type1 gives 2,
            // Type1C always 3, TrueType 6 and CIDFontType0C always 9. OpenType upgrades 6 to 7, 2
            // to 4, 8 to 10 and 11 to 12. An unknown subtype is logged and leaves fontFileRef
            // null.
            if (fontFileRef == null) {
                obj = fontDescriptorDict.get("/FontFile3");
                if (obj instanceof PdfReference) {
                    PdfReference fontFile3StreamRef = (PdfReference) obj;
                    obj = xref.getObject(fontFile3StreamRef);
                    if (obj instanceof PdfStream) {
                        obj = ((PdfStream) obj).getDictionary().lookup("/Subtype");
                        if (obj == "/Type1") {
                            fontFileRef = fontFile3StreamRef;
                            if (fontType != 2) {
                                PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                                fontType = 2;
                            }
                        } else if (obj == "/Type1C") {
                            fontFileRef = fontFile3StreamRef;
                            if (fontType != 2 && fontType != 3) {
                                PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                            }
                            fontType = 3;
                        } else if (obj == "/TrueType") {
                            fontFileRef = fontFile3StreamRef;
                            if (fontType != 6) {
                                PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                                fontType = 6;
                            }
                        } else if (obj == "/OpenType") {
                            fontFileRef = fontFile3StreamRef;
                            if (fontType == 6) {
                                fontType = 7;
                            } else if (fontType == 2) {
                                fontType = 4;
                            } else if (fontType == 8) {
                                fontType = 10;
                            } else if (fontType == 11) {
                                fontType = 12;
                            } else {
                                PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                            }
                        } else if (obj == "/CIDFontType0C") {
                            fontFileRef = fontFile3StreamRef;
                            if (fontType != 8) {
                                PdfLog.logError(-1, "Mismatch between font type and embedded font file");
                            }
                            fontType = 9;
                        } else {
                            PdfLog.logError(-1, "Unknown embedded font type '" +
                                    ((obj instanceof String) ? (String) obj : "???")
                                    + "'");
                        }
                    }
                }
            }

            obj = fontDescriptorDict.lookup("/MissingWidth");
            if (obj instanceof Number) {
                missingWidth = ((Number) obj).intValue();
            }
            obj = fontDescriptorDict.lookup("/Ascent");
            if (obj instanceof Number) {
                int num = ((Number) obj).intValue();
                // A zero value is ignored so the earlier ascent or descent is kept.
                if (num != 0) {
                    ascent = num;
                }
            }
            obj = fontDescriptorDict.lookup("/Descent");
            if (obj instanceof Number) {
                int num = ((Number) obj).intValue();
                if (num != 0) {
                    descent = num;
                }
                // Descent is stored as negative, e.g. 200 becomes -200; this also runs on the kept
                // value when the entry is 0.
                if (descent > 0) {
                    descent = -descent;
                }
            }
            obj = fontDescriptorDict.lookup("/FontBBox");
            if (obj instanceof PdfArray) {
                // Reads at most four entries; a shorter array or a non-number entry leaves the
                // remaining slots as they were.
                for (int i = 0; i < 4; ++i) {
                    PdfArray bboxArray = (PdfArray) obj;
                    if (i >= bboxArray.items.size()) {
                        break;
                    }
                    Object bboxObj2 = bboxArray.getResolved(i);
                    if (bboxObj2 instanceof Number) {
                        fontBBox[i] = ((Number) bboxObj2).floatValue();
                    }
                }
            }

            // A fontFileRef that survives this step has its stream in fontFileStream.
            if (fontFileRef != null) {
                obj = xref.getObject(fontFileRef);
                if (obj instanceof PdfStream) {
                    fontFileStream = (PdfStream) obj;
                } else {
                    PdfLog.logError(-1, "Embedded font file is not a stream");
                    fontFileRef = null;
                }
            }
        }
    }

    public static FontEncoding loadToUnicodeMap(PDFDict fontDict, int encodingType, FontEncoding toUnicodeOld) {
        byte hex[];

        PdfReference toUnicodeRef = null;
        FontEncoding toUnicode = toUnicodeOld;

        // With no existing map, an indirect /ToUnicode is first looked up in RenderConfig's cache,
        // and a hit is returned without reading the stream.
        if (toUnicodeOld == null) {
            Object o = fontDict.get("/ToUnicode");
            if (o instanceof PdfReference) {
                toUnicodeRef = (PdfReference) o;
                toUnicode = RenderConfig.instance.findToUnicode(null, toUnicodeRef);
                if (toUnicode != null) {
                    return toUnicode;
                }
            }
        }

        Object toUnicodeObj = fontDict.lookup("/ToUnicode");
        // Anything but a stream gives null, even when toUnicodeOld was passed in.
        if (!(toUnicodeObj instanceof PdfStream)) {
            return null;
        } else {
            PdfStream toUnicodeStream = (PdfStream) toUnicodeObj;
            toUnicodeStream.reset();
            int hexOffset = 0;
            // Growth trace: the first read asks for 2048 bytes. If it fills, the buffer doubles to
            // 4096 and the next read asks for the 2048 free bytes at offset 2048, then 8192 and
            // 4096, and so on. A short read, including end of stream, stops the loop.
            int hexLen = 2048;
            int readLen = 2048;
            hex = new byte[hexLen];
            try {
                while (true) {
                    int count = toUnicodeStream.readBytes(hex, hexOffset, readLen);
                    // A negative count at end of stream is not added to the offset.
                    if (count > 0) {
                        hexOffset += count;
                    }
                    if (count < readLen) {
                        break;
                    }
                    int newLen = hexLen + hexLen;
                    byte[] hex2 = new byte[newLen];
                    System.arraycopy(hex, 0, hex2, 0, hexOffset);
                    hex = hex2;
                    // free space left in the grown buffer
                    readLen = hexLen;
                    hexLen = newLen;
                }
            } catch (IOException e) {
                // keep the bytes read so far
            }

            // Trims to exactly the bytes read, so parsing never sees the unused tail of the grown
            // buffer.
            byte hex3[] = new byte[hexOffset];
            System.arraycopy(hex, 0, hex3, 0, hexOffset);
            toUnicodeStream.finish();

            // toUnicode is non-null here only when toUnicodeOld was given, since a cache hit
            // returned earlier. A new map is parsed with toUnicodeRef, which is null when
            // /ToUnicode was not an indirect reference, and is then cached.
            if (toUnicode != null) {
                toUnicode.merge(hex3, encodingType);
            } else {
                toUnicode = FontEncoding.parse(toUnicodeRef, hex3, encodingType);
                RenderConfig.instance.cacheToUnicode(toUnicode);
            }
        }
        return toUnicode;
    }

    public final PdfReference getFontObject() {
        return fontObject;
    }

    public final String getBaseName() {
        return baseName;
    }

    public final String getFontName() {
        return fontName;
    }

    public final int getFontType() {
        return fontType;
    }

    public final int getWritingMode() {
        return writingMode;
    }

    public final FontEncoding getToUnicode() {
        return toUnicode;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * The flag tests read single bits of flags: 1, 2, 4, 0x40 and 0x40000; e.g. flags 0x42 makes
     * isSerif and isItalic true.
     */
    public final boolean isFixedPitch() {
        return (flags & 1) != 0;
    }

    public final boolean isSerif() {
        return (flags & 2) != 0;
    }

    public final boolean isSymbolic() {
        return (flags & 4) != 0;
    }

    public final boolean isItalic() {
        return (flags & 0x40) != 0;
    }

    public final boolean isForceBold() {
        return (flags & 0x40000) != 0;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this font;
     * getFontBBox behaves the same.
     */
    public final float[] getFontMatrix() {
        return fontMatrix;
    }

    public final float[] getFontBBox() {
        return fontBBox;
    }

    public final int getAscent() {
        return ascent;
    }

    public final int getDescent() {
        return descent;
    }

    public final int getMissingWidth() {
        return missingWidth;
    }

    /**
     * Holds the glyphCache monitor while clearing the first 256 slots of both cache arrays.
     */
    public final void clearGlyphCache() {
        if (glyphCache != null) {
            synchronized (glyphCache) {
                for (int i = 0; i < 256; ++i) {
                    glyphCache[i] = null;
                    glyphCacheCodes[i] = 0;
                }
            }
        }
    }
}
