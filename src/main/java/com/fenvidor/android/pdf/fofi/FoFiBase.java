package com.fenvidor.android.pdf.fofi;

import android.graphics.Path;

/**
 * Base of the font-program parsers: the program's bytes with bounds-checked readers, and the
 * glyph tables a parser fills (names, outlines loaded on demand, code-to-glyph map, scale).
 */
public abstract class FoFiBase {
    public byte[] data;
    public int start;
    public int end;
    public int flavor;
    public int glyphCount;
    public String[] glyphNames;
    public Path[] glyphPaths;
    public boolean[] glyphDefined;
    public int[] codeToGlyph;
    public int[] glyphMap;
    public float scale;

    protected FoFiBase(byte[] data, int length) {
        this.data = data;
        this.start = 0;
        this.end = length;
    }

    /** Builds the outline of one glyph into glyphPaths and marks it in glyphDefined. */
    public abstract void loadGlyph(int glyph);

    /** Bytes kept for this font, used to weigh it in the page cache. */
    public int getSize() {
        return this.data == null ? 0 : this.data.length;
    }

    /** The string's chars as bytes (low 8 bits each); null for null. */
    protected static byte[] toBytes(String str) {
        if (str == null) {
            return null;
        }
        byte[] bytes = new byte[str.length()];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte) str.charAt(i);
        }
        return bytes;
    }

    protected final void checkRegion(int pos, int size) throws FoFiBoundsException {
        if (pos < this.start || size < 0 || pos + size > this.end || pos + size < pos) {
            throw new FoFiBoundsException();
        }
    }

    protected final int readCard8(int pos) throws FoFiBoundsException {
        this.checkRegion(pos, 1);
        return this.data[pos] & 0xff;
    }

    protected final int readCard16(int pos) throws FoFiBoundsException {
        this.checkRegion(pos, 2);
        return ((this.data[pos] & 0xff) << 8) | (this.data[pos + 1] & 0xff);
    }

    /** A big-endian offset of offSize (1 to 4) bytes. */
    protected final int readOffset(int pos, int offSize) throws FoFiBoundsException {
        this.checkRegion(pos, offSize);
        int value = 0;
        for (int i = 0; i < offSize; ++i) {
            value = (value << 8) | (this.data[pos + i] & 0xff);
        }
        return value;
    }

    protected final char readChar(int pos) throws FoFiBoundsException {
        return (char) this.readCard8(pos);
    }

    protected final char charAt(int pos) throws FoFiBoundsException {
        return (char) this.readCard8(pos);
    }

    protected final String readString(int pos, int length) throws FoFiBoundsException {
        this.checkRegion(pos, length);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            sb.append((char) (this.data[pos + i] & 0xff));
        }
        return sb.toString();
    }
}
