/*
 * Builds metrics for the fourteen names in FONT_NAMES on demand and caches them, so getFont(i) and
 * getFontName(i) refer to the same font for each index. The shared registry lives in instance,
 * which stays null until init runs; calling init again discards the cache. Each entry takes its
 * font data object, encoding and glyph table from the fofi classes, StandardEncodings and the
 * metrics helpers, and Type1FontInfo parses the font data as the entry is built.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.fofi.CourierBoldFontFile;
import com.fenvidor.android.pdf.fofi.CourierObliqueFontFile;
import com.fenvidor.android.pdf.fofi.DefaultFofiRecord;
import com.fenvidor.android.pdf.fofi.DefaultFormat;
import com.fenvidor.android.pdf.fofi.DefaultPdfFont;
import com.fenvidor.android.pdf.fofi.DefaultPdfFormat;
import com.fenvidor.android.pdf.fofi.DefaultSettings;
import com.fenvidor.android.pdf.fofi.DefaultTaggedEntry;
import com.fenvidor.android.pdf.fofi.EmptyRecord;
import com.fenvidor.android.pdf.fofi.FofiSymbol;
import com.fenvidor.android.pdf.fofi.FofiTimesBold;
import com.fenvidor.android.pdf.fofi.FontFileSettings;
import com.fenvidor.android.pdf.fofi.FontFitDefaults;
import com.fenvidor.android.pdf.fofi.PlaceholderEntry;

final class StandardFontRegistry {
    /**
     * Index order here defines the indices accepted by getFont and getFontName.
     */
    static final String[] FONT_NAMES = {"Courier", "Courier-Bold", "Courier-BoldOblique", "Courier-Oblique", "Helvetica", "Helvetica-Bold", "Helvetica-BoldOblique", "Helvetica-Oblique", "Times-Roman", "Times-Bold", "Times-BoldItalic", "Times-Italic", "Symbol", "ZapfDingbats"};
    static final int[] FONT_INDEX = {0, 3, 1, 2, 4, 7, 5, 6, 8, 11, 9, 10};
    static StandardFontRegistry instance;
    /**
     * One cache slot per FONT_NAMES index; a null slot means the font has not been built yet.
     */
    private Type1FontInfo[] fonts = new Type1FontInfo[14];

    // Creates the metrics of a standard font on first use.
    public final Type1FontInfo getFont(int i) {
        // Valid indices are 0 to 13; anything else throws ArrayIndexOutOfBoundsException at this
        // check. Once built, a font is returned from its slot on every later call.
        if (this.fonts[i] == null) {
            switch (i) {
                case 0:
                    // Arguments are name, encoding, ascent, descent, bounding box llx, lly, urx,
                    // ury, glyph table, flags and font data; Courier gets ascent 629, descent -157
                    // and box (-23, -250, 715, 805), and its other three styles keep that ascent
                    // and descent.
                    this.fonts[i] = new Type1FontInfo("Courier", StandardEncodings.STANDARD_ENCODING, 629, -157, -23, -250, 715, 805, StandardFontMetrics.getGlyphs("Courier"), 3, new DefaultSettings());
                    break;
                case 1:
                    this.fonts[i] = new Type1FontInfo("Courier-Bold", StandardEncodings.STANDARD_ENCODING, 629, -157, -113, -250, 749, 801, StandardFontMetrics.getGlyphs("Courier-Bold"), 262147, new CourierBoldFontFile());
                    break;
                case 2:
                    this.fonts[i] = new Type1FontInfo("Courier-BoldOblique", StandardEncodings.STANDARD_ENCODING, 629, -157, -57, -250, 869, 801, StandardFontMetrics.getGlyphs("Courier-BoldOblique"), 262211, new DefaultFofiRecord());
                    break;
                case 3:
                    this.fonts[i] = new Type1FontInfo("Courier-Oblique", StandardEncodings.STANDARD_ENCODING, 629, -157, -27, -250, 849, 805, StandardFontMetrics.getGlyphs("Courier-Oblique"), 67, new CourierObliqueFontFile());
                    break;
                case 4:
                    // Helvetica's four styles share ascent 718 and descent -207 and differ in box,
                    // flags and font data.
                    this.fonts[i] = new Type1FontInfo("Helvetica", StandardEncodings.STANDARD_ENCODING, 718, -207, -166, -225, 1000, 931, StandardFontMetrics.getGlyphs("Helvetica"), 0, new DefaultPdfFont());
                    break;
                case 5:
                    this.fonts[i] = new Type1FontInfo("Helvetica-Bold", StandardEncodings.STANDARD_ENCODING, 718, -207, -170, -228, 1003, 962, StandardFontMetrics.getGlyphs("Helvetica-Bold"), 262144, new EmptyRecord());
                    break;
                case 6:
                    this.fonts[i] = new Type1FontInfo("Helvetica-BoldOblique", StandardEncodings.STANDARD_ENCODING, 718, -207, -174, -228, 1114, 962, StandardFontMetrics.getGlyphs("Helvetica-BoldOblique"), 262208, new DefaultPdfFormat());
                    break;
                case 7:
                    this.fonts[i] = new Type1FontInfo("Helvetica-Oblique", StandardEncodings.STANDARD_ENCODING, 718, -207, -170, -225, 1116, 931, StandardFontMetrics.getGlyphs("Helvetica-Oblique"), 64, new FontFitDefaults());
                    break;
                case 8:
                    // Times' four styles share ascent 683 and descent -217.
                    this.fonts[i] = new Type1FontInfo("Times-Roman", StandardEncodings.STANDARD_ENCODING, 683, -217, -168, -218, 1000, 898, StandardFontMetrics.getGlyphs("Times-Roman"), 2, new PlaceholderEntry());
                    break;
                case 9:
                    this.fonts[i] = new Type1FontInfo("Times-Bold", StandardEncodings.STANDARD_ENCODING, 683, -217, -168, -218, 1000, 935, StandardFontMetrics.getGlyphs("Times-Bold"), 262146, new FofiTimesBold());
                    break;
                case 10:
                    this.fonts[i] = new Type1FontInfo("Times-BoldItalic", StandardEncodings.STANDARD_ENCODING, 683, -217, -200, -218, 996, 921, StandardFontMetrics.getGlyphs("Times-BoldItalic"), 262210, new DefaultTaggedEntry());
                    break;
                case 11:
                    // This entry's glyph table comes from StandardFontWidths.getGlyphWidths
                    // instead of a lookup by font name.
                    this.fonts[i] = new Type1FontInfo("Times-Italic", StandardEncodings.STANDARD_ENCODING, 683, -217, -169, -217, 1010, 883, StandardFontWidths.getGlyphWidths(), 66, new FontFileSettings());
                    break;
                case 12:
                    // Symbol and ZapfDingbats use their own encodings from StandardEncodings
                    // rather than STANDARD_ENCODING; Symbol's glyph table comes from
                    // PdfName.getGlyphMetrics.
                    this.fonts[i] = new Type1FontInfo("Symbol", StandardEncodings.SYMBOL_ENCODING, 1010, -293, -180, -293, 1090, 1010, PdfName.getGlyphMetrics(), 4, new FofiSymbol());
                    break;
                case 13:
                    this.fonts[i] = new Type1FontInfo("ZapfDingbats", StandardEncodings.ZAPF_DINGBATS_ENCODING, 750, -143, -1, -143, 981, 820, StandardFontMetrics.getGlyphs("ZapfDingbats"), 4, new DefaultFormat());
                    break;
                default:
                    break;
            }
        }
        return this.fonts[i];
    }

    public static String getFontName(int i) {
        // Throws ArrayIndexOutOfBoundsException for indices outside 0..13.
        return FONT_NAMES[i];
    }

    public static void init() {
        instance = new StandardFontRegistry();
    }

    /**
     * Private, so init is the only way to create the shared registry.
     */
    private StandardFontRegistry() {
        for (int i = 0; i < 14; i++) {
            this.fonts[i] = null;
        }
    }
}
