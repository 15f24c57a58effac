/*
 * Holds the metrics of one Type 1 font: its name, glyph-name encoding, ascent and descent,
 * bounding box, flags, a name-keyed table of glyph entries, and a Type1FontFile parsed from the
 * supplied font data during construction.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.fofi.ConfigBase;
import com.fenvidor.android.pdf.fofi.Type1FontFile;

import java.util.Hashtable;

final class Type1FontInfo {
    short[] bbox;
    String name;
    String[] charNames;
    short ascent;
    short descent;
    private Hashtable<String, GlyphInfo> charsByName;
    int flags;
    Type1FontFile fontFile;

    /**
     * Integer metrics are narrowed to short, which fits every value the standard fonts pass, e.g.
     * box corner 1116.
     */
    public Type1FontInfo(String name, String[] charNames, int ascent, int descent, int llx, int lly, int urx, int ury, GlyphInfo[] glyphs, int flags, ConfigBase fontData) {
        this.bbox = new short[4];
        this.name = name;
        this.charNames = charNames;
        this.ascent = (short) ascent;
        this.descent = (short) descent;
        short[] box = this.bbox;
        box[0] = (short) llx;
        box[1] = (short) lly;
        box[2] = (short) urx;
        box[3] = (short) ury;
        // A later glyph with the same name replaces an earlier one.
        this.charsByName = new Hashtable<>(300);
        for (int i = 0; i < glyphs.length; i++) {
            GlyphInfo glyphInfo = glyphs[i];
            this.charsByName.put(glyphInfo.name, glyphInfo);
        }
        this.flags = flags;
        byte[] data = fontData.getData();
        // The whole byte array from getData is handed to the font file parser.
        this.fontFile = new Type1FontFile(data, data.length);
    }

    /**
     * Returns null for names not in the glyph table.
     */
    public final GlyphInfo getGlyph(String str) {
        return this.charsByName.get(str);
    }
}
