package com.fenvidor.android.pdf.pdf;

import com.tom_roush.fontbox.afm.AFMParser;
import com.tom_roush.fontbox.afm.CharMetric;
import com.tom_roush.fontbox.afm.FontMetrics;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Glyph names and widths of a standard font, read from the Adobe font metrics (AFM) files that
 * pdfbox-android ships among its assets. Empty when pdfbox-android's resources are not set up
 * or the file does not read.
 */
final class StandardFontMetrics {
    private StandardFontMetrics() {
    }

    static GlyphInfo[] getGlyphs(String fontName) {
        if (!PDFBoxResourceLoader.isReady()) {
            return new GlyphInfo[0];
        }
        try (InputStream in = PDFBoxResourceLoader.getStream("com/tom_roush/pdfbox/resources/afm/" + fontName + ".afm")) {
            FontMetrics metrics = new AFMParser(in).parse(true);
            List<CharMetric> chars = metrics.getCharMetrics();
            GlyphInfo[] glyphs = new GlyphInfo[chars.size()];
            for (int i = 0; i < glyphs.length; ++i) {
                glyphs[i] = new GlyphInfo(chars.get(i).getName(), Math.round(chars.get(i).getWx()));
            }
            return glyphs;
        } catch (IOException e) {
            PdfLog.logError(-1, "Metrics of " + fontName + " not found");
            return new GlyphInfo[0];
        }
    }
}
