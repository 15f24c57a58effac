/*
 * Wraps a page font's RenderParams so text can be measured and written with it, and keeps built
 * fonts in one static FontCache shared by all instances. The static factories getFont, findFont
 * and loadFont look in the cache first. On a miss they build a StandardType1Font, CidFallbackFont
 * or Type1Font and add it to the cache. findFont tries the live page fonts, then the page's /Font
 * resources, then falls back to loadFont. Subclasses supply writeTo and createDict, and toBytes
 * collects writeTo's output. Sizes and metrics all scale from renderFont.width and the source
 * font's bbox, ascent and widths.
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
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.render.RenderParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public abstract class CachedFont {

    /**
     * Static, so every instance and every document shares it; clearCache empties it.
     */
    protected static FontCache cache = new FontCache();
    /**
     * Zero means not yet computed, so a font whose fallbacks all give zero recomputes on every
     * call.
     */
    protected float avgWidth; // set on first call to getAverageWidth
    protected String encodingName;
    protected String name;
    protected PdfPageRenderer doc;
    /**
     * Font object references in insertion order; index 0 is what getFirstRef returns, and getRef
     * gives null for ids at or past the end.
     */
    protected ArrayList<PdfReference> refs = new ArrayList<PdfReference>();
    protected boolean embedded;
    protected RenderParams renderFont;

    /**
     * 1 when an existing page font is reused, 2 when a new font was built in the string-based
     * constructor.
     */
    protected int kind;

    /**
     * Wraps an existing page font: the name comes from the source font, and its font object
     * becomes the first reference. embedded stays false.
     */
    public CachedFont(RenderParams rp, PdfPageRenderer doc) {
        this.renderFont = rp;
        this.name = rp.source.getFontName();
        refs.add(rp.source.getFontObject());
        this.doc = doc;
        kind = 1;
    }

    /**
     * @return the average width of a char in this font
     */
    public final float getAverageWidth(float[] widths) {

        if (avgWidth == 0.0f) {

            // Divided by 1000 to convert from PDF glyph-space thousandths to text units.
            avgWidth = renderFont.source.getMissingWidth() / 1000;

            // if mw not set compute from widths
            if (avgWidth == 0.0f && widths != null) {

                int wl = widths.length, ii;

                float widthTotal = 0.0f, max = 0.0f;

                for (ii = 0; ii < wl; ii++) {
                    float current_width = widths[ii];
                    widthTotal += current_width;
                    if (max < current_width) {
                        max = current_width;
                    }
                }

                // Takes the midpoint of the mean width and the widest glyph, e.g. widths {0.5,
                // 0.7, 0.9} give mean 0.7, max 0.9, result 0.8.
                avgWidth = ((widthTotal / wl) + max) / (float) 2.0;
            }

            if (avgWidth == 0.0f) { // if that fails derive it from the size

                // Last fallback is three fifths of the font size, e.g. size 20 gives 12.
                avgWidth = (renderFont.width * 3) / 5;
            }
        }

        return avgWidth;
    }

    public int getLineHeight(int baseline) {
        // Ignores baseline and returns 120% of the size, e.g. 50 gives 60.
        return renderFont.width * 12 / 10;
    }

    public final RenderParams getRenderFont() {
        return renderFont;
    }

    /**
     * Any exception from writeTo is swallowed, so on failure the caller gets only the bytes
     * written before it.
     */
    public final byte[] toBytes(int index) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream _out = new DataOutputStream(baos);

        try {
            writeTo(index, _out);
            _out.flush();
            _out.close();

        } catch (Exception ignored) {
        }

        return baos.toByteArray();
    }

    /** create  copy of data in stream*/
    public abstract void writeTo(int index, DataOutputStream out) throws IOException;

    /** create a PDFDict for  stream */
    public abstract PDFDict createDict(int index);


    /**
     * builds a font from a name, size and color, reusing a matching page font where possible
     */
    public CachedFont(String font, float fontSize, int color, String encoding, PdfPageRenderer doc) {

        this.name = font;
        this.doc = doc;
        this.encodingName = encoding;

        // Converts the point size to the RenderParams width unit by multiplying by 5000/1200 and
        // rounding, e.g. 12 becomes 50.
        int size = (int) ((fontSize * (5000f / 1200f)) + 0.5f);

        // see if this mapping already exists and use if possible
        RenderParams newEntry = doc.findPageViewByName(getFontName());

        // we can reuse if currently in list unless size, color or base font are different
        if (newEntry == null || Math.abs(newEntry.width - size) > 2 || newEntry.height != color ||
                !getFontName().equals(newEntry.source.getBaseName())) {

            // Here the page font is missing or differs by more than 2 in size, or in colour or
            // base font, so a new embedded font is built.
            kind = 2;

            embedded = true;

            // createDict(1) is dispatched to the subclass while this constructor is still running.
            PdfFont font2 = PdfFont.createFont(null, '/' + getFontName(), null, createDict(1));

            setupEncoding(font2);

            // The checksum is computed from the same size, colour, flags and font object as the
            // RenderParams it is stored in.
            newEntry = new RenderParams(
                    size,
                    color,
                    true,
                    false,
                    0,
                    0.0f,
                    100,
                    0,
                    0,
                    100,
                    0,
                    font2,
                    RenderParams.getChecksum(
                            size,
                            color,
                            true,
                            false,
                            0,
                            0.0f,
                            100,
                            0,
                            0,
                            100,
                            font2
                    )
            );
        } else {
            kind = 1;

            embedded = false;
        }

        renderFont = newEntry;

        // A font object reference is recorded only when the source font has one.
        if (newEntry.source.getFontObject() != null) {
            refs.add(renderFont.source.getFontObject());
        }
    }

    /**
     * check the cache and return a reference if already set up.
     */
    public static CachedFont getFont(RenderParams render, PdfPageRenderer pdf) {
        // A cache hit returns the existing instance; otherwise a standard base name wins over the
        // CID check, and everything else becomes a Type1Font.
        CachedFont cf = cache.findByParams(render);
        if (cf != null) {
            return cf;
        }

        if (StandardType1Font.isStandardFont(render.source.getBaseName())) {
            cf = new StandardType1Font(render, pdf);
        } else {
            if (render.source.isCidFont()) {
                cf = new CidFallbackFont(render, pdf);
            } else {
                cf = new Type1Font(render, pdf);
            }
        }
        cache.add(cf);

        return cf;
    }

    public final void setEmbedded(boolean newFontStatus) {
        embedded = newFontStatus;
    }

    public final void addRef(PdfReference ref) {
        refs.add(ref);
    }

    public abstract int getRefCount();

    /**
     * clear the stored references
     */
    public final void clearRefs() {
        refs.clear();
    }

    /**
     * used to find and interpret font for embedded files
     */
    public static CachedFont findFont(
            String fontName, float fontsize, int color,
            int startID, PdfPageRenderer pdf
    ) {

        // Drops the alpha byte so only RGB is compared with the stored height value, e.g.
        // -16777216 becomes 0.
        int targetHeight = color & 16777215;

        int targetWidth = (int) ((fontsize * (5000f / 1200f)) + 0.5f);

        // copy the live page fonts into a list to search
        Vector<RenderParams> tmp = new Vector<RenderParams>();
        // Page fonts are held weakly; entries already collected are skipped.
        for (WeakReference<RenderParams> entry : pdf.pageViews.values()) {
            RenderParams nextView = entry.get();
            if (nextView != null) {
                tmp.addElement(nextView);
            }
        }

        Object objectReferenceOrFont = null;

        for (RenderParams fonts : tmp) {

            // check for match for basic font and size
            if (fonts.height == targetHeight && Math.abs(fonts.width - targetWidth) <= 2) {

                String baseFont = "";
                PdfFont embeddedFont = fonts.source;

                if (embeddedFont != null) {
                    baseFont = embeddedFont.getFontName();
                }

                // match on font name or base font
                if (embeddedFont != null && (baseFont.equals(fontName) || embeddedFont.getBaseName().equals(fontName))) {
                    objectReferenceOrFont = fonts;
                    break;
                }
            }
        }

        if (objectReferenceOrFont == null) { // if not in the list, search the page resources

            // Only an indirect reference under the font's name in the page /Font dictionary is
            // accepted; inline entries fall through to loadFont.
            Object resource = pdf.getPageInfo(startID).attributes.resources.getResolved("/Font");
            if (resource instanceof PDFDict) {
                Object entry = ((PDFDict) resource).get('/' + fontName);
                if (entry instanceof PdfReference) {
                    objectReferenceOrFont = entry;
                }
            }
        }

        CachedFont fontID;
        if (objectReferenceOrFont instanceof RenderParams) {

            fontID = getFont((RenderParams) objectReferenceOrFont, pdf);

        } else {

            //get font from stream
            if (objectReferenceOrFont instanceof PdfReference) {

                PdfReference ref = (PdfReference) objectReferenceOrFont;

                CrossReferenceTable currentFile = pdf.getPageInfo(startID).attributes.resources.xref;

                PDFDict fontObj = (PDFDict) currentFile.getObject(ref);

                PdfFont font2 = PdfFont.createFont(currentFile, '/' + fontName, ref, fontObj);

                setupEncoding(font2);

                // The font read from the file goes through getFont, so it is cached and the
                // subclass is chosen by the usual rules.
                fontID = getFont(new RenderParams(
                                targetWidth, targetHeight, true, false, 0, 0.0f, 100, 0, 0, 100, 0, font2,
                                RenderParams.getChecksum(
                                        targetWidth, targetHeight, true, false, 0, 0.0f, 100, 0, 0, 100, font2
                                )
                        ),
                        pdf
                );
            } else {

                //cannot work out type
                fontID = loadFont(fontName, fontsize, color, "", pdf);
            }
        }

        cache.add(fontID);


        return fontID;
    }

    /**
     * find a cached font or create one and add it to the cache.
     */
    public static CachedFont loadFont(String name, float size, int color, String encoding, PdfPageRenderer pdf) {

        // Alpha is stripped before lookup so colours differing only in alpha hit the same cache
        // entry.
        color = (color & 16777215);

        // look to see if in list and return if present
        CachedFont cf = cache.findMatchingFont(name, size, color, encoding);

        if (cf != null) {
            return cf;
        }

        //create and add to cache
        if (StandardType1Font.isStandardFont(name)) {
            cf = new StandardType1Font(name, size, color, pdf);
        } else {
            // Any name that is not a standard Type 1 font goes to CidFallbackFont.
            cf = new CidFallbackFont(name, size, color, encoding, pdf);
        }

        cache.add(cf);

        return cf;
    }

    /**
     * Wraps value in a PdfNumber and sets its kind code from the Java type. A value of any other
     * type keeps PdfNumber's default kind.
     */
    public static void putEntry(PDFDict stream, String key, Object value) {
        PdfNumber fo = new PdfNumber();

        fo.value = value;
        if (value instanceof PdfReference) {
            fo.kind = 10;
        } else if (value instanceof PDFDict) {
            fo.kind = 8;
        } else if (value instanceof PdfArray) {
            fo.kind = 7;
        } else {
            if (value instanceof String) {
                fo.kind = 5;
            }
        }
        stream.setEntry(key, fo);
    }

    public String getName() {
        return name;
    }

    public String getFontName() {
        return name;
    }

    public final int getKind() {
        return kind;
    }

    public final boolean isEmbedded() {
        return embedded;
    }

    /**
     * Sets writing mode 4 by default. If the font has a Type1 loader, each of the 256 encoding
     * names is resolved to a glyph id and stored in glyphWidths. Success switches to mode 2, and a
     * failed match reverts to mode 4 and drops the loader. Fonts of type 5 then get mode 3 and a
     * scale from their matrix or bbox.
     */
    private static void setupEncoding(PdfFont font2) {

        // setup defaults
        font2.setWritingMode(4);
        Type1FontFile ep = font2.fontLoader;


        if (ep != null) {

            // Relies on every PdfFont with a loader also being a GlyphTable.
            GlyphTable g = (GlyphTable) font2;

            String[] encoding = g.encodingNames;

            font2.fontParser = ep;
            font2.glyphPaths = ep.glyphPaths;
            font2.glyphDefined = ep.glyphDefined;
            font2.scale = ep.scale;

            font2.glyphWidths = new int[256];
            int ii;

            boolean hasMatch = true;

            for (ii = 0; ii < 256; ii++) {
                if (encoding[ii] != null) {

                    font2.glyphWidths[ii] = ep.getGlyphId(encoding[ii]);
                    // An id of 0 means the name was not found; mu and Omega retry under alternate
                    // glyph names, and .notdef is left at 0.
                    if (font2.glyphWidths[ii] == 0) {
                        if (encoding[ii].equals("mu")) {
                            font2.glyphWidths[ii] = ep.getGlyphId("mu1");
                        } else {
                            if (encoding[ii].equals("Omega")) {
                                font2.glyphWidths[ii] = ep.getGlyphId("Ohm");
                            } else {
                                if (encoding[ii].equals(".notdef")) {
                                    font2.glyphWidths[ii] = 0;
                                } else {
                                    // An unresolved name fails the match only when the font
                                    // requires all glyphs.
                                    if (g.requiresAllGlyphs) {
                                        hasMatch = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (hasMatch) {
                font2.setWritingMode(2);

            } else {  // if no match, delete and revert to std

                font2.setWritingMode(4);
                font2.glyphWidths = null;
                font2.fontLoader = null;

            }

        }

        if (font2.getFontType() == 5) {

            font2.setWritingMode(3);

            float[] fontMatrix = font2.getFontMatrix();

            float[] fontBBox = font2.getFontBBox();

            // if scaling defined, use and match width/size
            if (fontMatrix[3] > 0) {
                // A font matrix d value of 0.001 gives scale 1000; without a positive d the bbox
                // height is used instead.
                font2.scale = 1.0f / fontMatrix[3];
            } else {
                font2.scale = fontBBox[3] - fontBBox[1];
            }
        }
    }

    /**
     * @param string we wish to map
     * @param noKnownEncoding not used
     * @return mapped char[]
     */
    public final char[] mapChars(String string, boolean noKnownEncoding) {

        // The noKnownEncoding flag is not read; only chars above 255 are remapped through the
        // font's ToUnicode table, and the rest pass through unchanged.
        FontEncoding unicode = renderFont.source.getToUnicode();

        char[] textValue = string.toCharArray();

        int stringLength = string.length();

        for (int ii = 0; ii < stringLength; ii++) {
            if (textValue[ii] > 255) {
                textValue[ii] = (char) unicode.mapCode(textValue[ii]);
            }
        }

        return textValue;
    }

    /**
     * @return the physical lengths of the chars in this string in this font
     */
    public final float[] measure(
            char[] textValue, int offset,
            int length
    ) {
        // The source font fills one width per char from offset, scaled by the current size.
        float[] widths = new float[length];
        renderFont.source.mapChars(textValue, offset, length, renderFont.width, widths);
        return widths;
    }

    public static void clearCache() {
        if (cache == null) {
            return;
        }

        cache.clear();
    }

    public final PdfReference getFirstRef() {
        if (refs.isEmpty()) {
            return null;
        }

        return refs.get(0);
    }

    public final PdfReference getRef(int id) {
        if (id < refs.size()) {
            return refs.get(id);
        } else {
            return null;
        }
    }

    public final int getSize() {
        return renderFont.width;
    }

    /**
     * Scales the bbox top to the font size, e.g. bbox y from -200 to 800 at size 50 gives 800 * 50
     * / 1000 = 40.
     */
    public final int getHeight() {

        int height;


        float[] ref = renderFont.source.getFontBBox();

        height = (int) (ref[3] - ref[1]);

        // A zero bbox height would divide by zero below, so 1000 is used instead.
        if (height == 0) {
            height = 1000;
        }

        /*
         * if the bbox top is not set, use ascent, otherwise use 1000
         */
        float descend = ref[3];
        if (descend == 0) {
            descend = renderFont.source.getAscent();
            if (descend == 0) {
                descend = 1000;
            }
        }

        return (int) (descend * (float) renderFont.width / height);
    }

    public final float getLeading() {
        // Leading is 24% of size, e.g. size 50 gives 12.
        return renderFont.width * 0.24f;
    }
}
