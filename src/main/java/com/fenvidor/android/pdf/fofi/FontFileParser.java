package com.fenvidor.android.pdf.fofi;

/** Reads an embedded font program by its first byte: CFF (major version 1) or Type 1. */
public final class FontFileParser {
    private FontFileParser() {
    }

    /** The parsed font, or null when a CFF program does not parse. */
    public static FoFiBase parse(byte[] data, int length) {
        if (length > 0 && data[0] == 1) {
            return Type1Font.fromBytes(data, length);
        }
        return new Type1FontFile(data, length);
    }
}
