/*
 * Wraps a PdfFont at a given size and flag set and attaches a RenderParams taken from the page
 * renderer's cache, so equal fonts share one render object. One constructor uses an existing
 * PdfFont. The other builds a Type1 font dictionary from a name, asking the overridable
 * getBaseFont and getEncoding for its /BaseFont and /Differences, then prepares glyphs with
 * initFont. The text helpers map characters through the font's ToUnicode table. getHeight and
 * getAverageWidth derive metrics from the cached RenderParams.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.fofi.Type1FontFile;
import com.fenvidor.android.pdf.pdf.FontEncoding;
import com.fenvidor.android.pdf.pdf.GlyphTable;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfFont;
import com.fenvidor.android.pdf.pdf.PdfNumber;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.RenderParams;

public class SimpleFont {
    public RenderParams renderFont;
    protected String descriptor;
    protected String shortName;
    protected float avgWidth;
    public float fontSize;
    public int flags;
    protected PdfPageRenderer cache;

    public SimpleFont(PdfFont pdfFont, float size, int fontFlags, PdfPageRenderer renderCache) {
        this.descriptor = pdfFont.getFontName();
        this.shortName = pdfFont.getBaseName();
        // Stored per 1000 units; a zero here leaves getAverageWidth to work out a width on first
        // use.
        this.avgWidth = pdfFont.getMissingWidth() / 1000.0f;
        this.fontSize = size;
        this.flags = fontFlags;
        this.cache = renderCache;
        loadRenderFont(pdfFont);
    }

    public final char encodeChar(char c) {
        return (char) this.renderFont.source.getToUnicode().lookup(c);
    }

    public String getBaseFont() {
        return this.shortName;
    }

    /**
     * The base class adds no /Encoding entry; subclasses return a differences string in the format
     * parseDifferences reads.
     */
    public String getEncoding() {
        return null;
    }

    public SimpleFont(String name, float size, int fontFlags, PdfPageRenderer renderCache) {
        this.shortName = name;
        this.fontSize = size;
        this.flags = fontFlags;
        this.cache = renderCache;
        String resourceName = "/" + this.shortName;
        PDFDict fontDict = new PDFDict(null);
        PdfNumber pdfNumber = new PdfNumber();
        // The same PdfNumber object serves every entry, with its kind and value rewritten before
        // each putEntry call.
        pdfNumber.kind = 5;
        pdfNumber.value = "/Font";
        fontDict.putEntry("/Type", pdfNumber);
        pdfNumber.value = "/Type1";
        fontDict.putEntry("/Subtype", pdfNumber);
        // getBaseFont is virtual, so a subclass can turn shortName into a full font name here.
        pdfNumber.value = "/" + getBaseFont();
        fontDict.putEntry("/BaseFont", pdfNumber);
        pdfNumber.value = "/" + this.shortName;
        fontDict.putEntry("/Name", pdfNumber);
        String encoding = getEncoding();
        if (encoding != null) {
            PDFDict encodingDict = new PDFDict(null);
            pdfNumber.value = "/Encoding";
            encodingDict.putEntry("/Type", pdfNumber);
            pdfNumber.kind = 7;
            pdfNumber.value = parseDifferences(encoding);
            encodingDict.putEntry("/Differences", pdfNumber);
            pdfNumber.kind = 8;
            pdfNumber.value = encodingDict;
            fontDict.putEntry("/Encoding", pdfNumber);
        }
        PdfFont createFont = PdfFont.createFont(null, resourceName, null, fontDict);
        initFont(createFont);
        loadRenderFont(createFont);
    }

    private void loadRenderFont(PdfFont pdfFont) {
        float f = this.fontSize;
        // Scales the size and rounds it half up; for example, fontSize 12 gives 12 * 4.1666665 +
        // 0.5 = 50.4999..., which truncates to 50.
        int size = (int) ((f * 4.1666665f) + 0.5f);
        int fontFlags = this.flags;
        // cache key built from the font's identity, size, flags and encoding
        int baseHash = (pdfFont.getBaseName().hashCode() + 527) * 31;
        int hashCode = (pdfFont.getBaseName().hashCode() + baseHash) * 31;
        int fontType = (pdfFont.getFontType() + hashCode) * 31;
        int writingMode = (pdfFont.getWritingMode() + fontType) * 31;
        int key = ((pdfFont.getFlags() + writingMode) * 31 + size) * 31 + fontFlags;
        String encoding = getEncoding();
        if (encoding != null) {
            key = (key * 31) + encoding.hashCode();
        }
        // A hit reuses the shared RenderParams. On a miss a new one is created and stored under
        // the key, so later fonts with the same key share it.
        RenderParams pageView = this.cache.getPageView(key);
        this.renderFont = pageView;
        if (pageView == null) {
            RenderParams renderParams = new RenderParams(size, this.flags, true, false, 0, 0.0f, 100, 0, 0, 100, 0, pdfFont, key);
            this.renderFont = renderParams;
            this.cache.putPageView(key, renderParams);
        }
    }

    /**
     * Computes the width once and caches it in avgWidth, so later calls ignore fArr. The order is:
     * the font's missing width, then the midpoint of the mean and maximum of fArr, then 3/5 of the
     * render width. For example, widths {400, 600, 800} give (600 + 800) / 2 = 700.
     */
    public final float getAverageWidth(float[] fArr) {
        if (this.avgWidth == 0.0f) {
            float missingWidth = this.renderFont.source.getMissingWidth() / 1000;
            this.avgWidth = missingWidth;
            if (missingWidth == 0.0f) {
                int length = fArr.length;
                float max = 0.0f;
                float sum = 0.0f;
                for (float width : fArr) {
                    sum += width;
                    if (max < width) {
                        max = width;
                    }
                }
                this.avgWidth = ((sum / length) + max) / 2.0f;
                if (this.avgWidth == 0.0f) {
                    this.avgWidth = (this.renderFont.width * 3) / 5;
                }
            }
        }
        return this.avgWidth;
    }

    // Builds a /Differences array from entries such as "24/breve/caron 39/quotesingle".
    private static PdfArray parseDifferences(String str) {
        // Assumes the string starts with a code number and that each number is followed directly
        // by a slash. Tracing "24/breve/caron 39/quotesingle" gives [24, /breve, /caron, 39,
        // /quotesingle]; the glyph names keep their leading slash.
        PdfArray pdfArray = new PdfArray(null);
        int start = str.indexOf(47);
        int nextSlash = str.indexOf(47, start + 1);
        int space = -1;
        while (start < str.length()) {
            // While start is before the next space, the next name runs to the next slash or to the
            // space, whichever comes first. Otherwise start has passed the space, so the text
            // after that space is read as the next code number.
            if (start < space) {
                pdfArray.add(nextSlash < space ? str.substring(start, nextSlash) : str.substring(start, space));
                start = nextSlash;
                nextSlash = str.indexOf(47, start + 1);
                if (nextSlash == -1) {
                    nextSlash = str.length();
                }
            } else {
                space++;
                pdfArray.add(Integer.valueOf(Integer.parseInt(str.substring(space, start))));
                space = str.indexOf(32, start);
                if (space == -1) {
                    // After the last number there is no space left, so MAX_VALUE lets every
                    // remaining slash-separated name be read.
                    space = Integer.MAX_VALUE;
                }
            }
        }
        return pdfArray;
    }

    public final String getFontName() {
        return this.shortName;
    }

    /**
     * Sets writing mode 4 first, so a font with no font file keeps it unless its type is 5.
     */
    public static void initFont(PdfFont pdfFont) {
        pdfFont.setWritingMode(4);
        Type1FontFile fontFileInfo = pdfFont.fontLoader;
        if (fontFileInfo != null) {
            // A font with a fontLoader must also be a GlyphTable with at least 256 encoding names,
            // or the cast and the loop fail.
            GlyphTable glyphTable = (GlyphTable) pdfFont;
            String[] glyphNames = glyphTable.encodingNames;
            pdfFont.fontParser = fontFileInfo;
            pdfFont.glyphPaths = fontFileInfo.glyphPaths;
            pdfFont.glyphDefined = fontFileInfo.glyphDefined;
            pdfFont.scale = fontFileInfo.scale;
            pdfFont.glyphWidths = new int[256];
            boolean strict = glyphTable.requiresAllGlyphs;
            boolean allFound = true;
            for (int i = 0; i < 256; i++) {
                String glyphName = glyphNames[i];
                if (glyphName != null) {
                    // glyphWidths holds the glyph id returned by getGlyphId for each of the 256
                    // codes, not a measured width.
                    pdfFont.glyphWidths[i] = fontFileInfo.getGlyphId(glyphName);
                    if (pdfFont.glyphWidths[i] == 0) {
                        // A zero id tries a fallback name for mu and Omega, and .notdef stays 0. A
                        // failed fallback does not clear allFound; only a different missing name
                        // in a font with requiresAllGlyphs set does.
                        if (glyphName.equals("mu")) {
                            pdfFont.glyphWidths[i] = fontFileInfo.getGlyphId("mu1");
                        } else if (glyphName.equals("Omega")) {
                            pdfFont.glyphWidths[i] = fontFileInfo.getGlyphId("Ohm");
                        } else if (glyphName.equals(".notdef")) {
                            pdfFont.glyphWidths[i] = 0;
                        } else if (strict) {
                            allFound = false;
                        }
                    }
                }
            }
            if (allFound) {
                pdfFont.setWritingMode(2);
            } else {
                pdfFont.setWritingMode(4);
                pdfFont.glyphWidths = null;
                pdfFont.fontLoader = null;
            }
        }
        if (pdfFont.getFontType() == 5) {
            pdfFont.setWritingMode(3);
            float[] fontMatrix = pdfFont.getFontMatrix();
            float[] fontBBox = pdfFont.getFontBBox();
            // Scale is the font box height; for example, a box from -200 to 800 gives 1000. A
            // non-positive height falls back to the inverse of fontMatrix[3] when that is
            // positive, or else 1.
            pdfFont.scale = fontBBox[3] - fontBBox[1];
            if (pdfFont.scale <= 0.0f) {
                float f = fontMatrix[3];
                if (f > 0.0f) {
                    pdfFont.scale = 1.0f / f;
                } else {
                    pdfFont.scale = 1.0f;
                }
            }
        }
    }

    public final char[] encodeText(String str, boolean flag) {
        char[] charArray = str.toCharArray();
        int length = str.length();
        FontEncoding unicode = this.renderFont.source.getToUnicode();
        for (int i = 0; i < length; i++) {
            char c = charArray[i];
            // Characters up to 255 pass through unchanged; only wider ones are mapped through
            // ToUnicode.
            if (c > 255) {
                charArray[i] = (char) unicode.lookup(c);
            }
        }
        return charArray;
    }

    /**
     * Ascent comes from the font, then from the top of its bounding box, then 1000. It is applied
     * to the render width with rounding; for example, width 50 and ascent 718 give (35900 + 500) /
     * 1000 = 36.
     */
    public final int getHeight() {
        int ascent = this.renderFont.source.getAscent();
        if (ascent == 0) {
            ascent = (int) this.renderFont.source.getFontBBox()[3];
            if (ascent == 0) {
                ascent = 1000;
            }
        }
        RenderParams renderParams = this.renderFont;
        return ((renderParams.width * ascent) + 500) / 1000;
    }
}
