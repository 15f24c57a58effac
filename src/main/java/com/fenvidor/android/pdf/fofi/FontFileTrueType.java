package com.fenvidor.android.pdf.fofi;

import android.graphics.Path;

import com.fenvidor.android.pdf.pdf.PdfStream;
import com.tom_roush.fontbox.ttf.GlyphData;
import com.tom_roush.fontbox.ttf.TTFParser;
import com.tom_roush.fontbox.ttf.TrueTypeFont;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An embedded TrueType font program (FontFile2), read with fontbox's TrueType parser: its glyph
 * names, outlines (loaded on demand) and units per em; flavor is the sfnt version tag.
 */
public final class FontFileTrueType extends FoFiBase {
    private TrueTypeFont font;

    public FontFileTrueType(PdfStream stream) {
        super(readFontBytes(stream), 0);
        this.end = this.data.length;
        if (this.end >= 4) {
            this.flavor = ((this.data[0] & 0xff) << 24) | ((this.data[1] & 0xff) << 16)
                    | ((this.data[2] & 0xff) << 8) | (this.data[3] & 0xff);
        }
        try {
            this.font = new TTFParser(true).parse(new ByteArrayInputStream(this.data));
            this.glyphCount = this.font.getNumberOfGlyphs();
            this.scale = this.font.getUnitsPerEm();
            this.glyphPaths = new Path[this.glyphCount];
            this.glyphDefined = new boolean[this.glyphCount];
        } catch (IOException | RuntimeException e) {
            this.font = null;
        }
    }

    /** The whole decoded program of a font file stream; the bytes read before an error are kept. */
    public static byte[] readFontBytes(PdfStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        stream.reset();
        try {
            int n;
            while ((n = stream.readBytes(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // the bytes read so far are kept
        }
        return out.toByteArray();
    }

    /** Whether the program parsed as a TrueType font. */
    public boolean isValid() {
        return this.font != null;
    }

    /** The glyph index of a glyph name (0, the missing glyph, when unknown). */
    public int glyphIndexOf(String name) {
        if (this.font == null) {
            return 0;
        }
        try {
            return this.font.nameToGID(name);
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public void loadGlyph(int glyph) {
        if (this.font == null || glyph < 0 || glyph >= this.glyphCount) {
            return;
        }
        try {
            GlyphData data = this.font.getGlyph().getGlyph(glyph);
            this.glyphPaths[glyph] = data == null ? null : new Path(data.getPath());
        } catch (IOException e) {
            this.glyphPaths[glyph] = null;
        }
        this.glyphDefined[glyph] = true;
    }
}
