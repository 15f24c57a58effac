/*
 * Decodes ASCII hex data from a wrapped stream into bytes, one byte per pair of hex digits. peek()
 * does the decoding and caches the result in pending, and read() hands that cached byte out and
 * clears the cache. Reading stops at '>' or at the source's end, and reset() rewinds the source
 * and clears both pieces of state.
 */
package com.fenvidor.android.pdf.pdf;

final class AsciiHexStream extends FilterStream {
    /**
     * Decoded byte waiting to be returned, or -1 when the next call to peek() must decode a new
     * pair.
     */
    private int pending = -1;
    /**
     * Set once '>' or the source end is seen, so that later calls return -1 without reading the
     * source again.
     */
    private boolean eof = false;

    public AsciiHexStream(PdfStream stream)
    {
        super(stream);
    }

    @Override
    public final int read()
    {
        // Calling peek() first and then clearing pending makes each decoded byte be returned
        // exactly once.
        int ch = peek();
        pending = -1;
        return ch;
    }

    @Override
    public final int peek()
    {
        if (pending != -1)
            return pending;

        if (eof) {
            pending = -1;
            return -1;
        }

        PdfStream src = source;

        // Skips every character that PdfLexer.isRegularChar accepts before taking the first digit.
        do {
            pending = src.read();
        } while (PdfLexer.isRegularChar(pending));

        // '>' ends the hex data
        if (pending == 62) {
            eof = true;
            pending = -1;
            return -1;
        }

        int hi;
        do {
            hi = src.read();
        } while (PdfLexer.isRegularChar(hi));

        // a missing final digit counts as '0'
        if (hi == 62) {
            eof = true;
            hi = 48;
        }

        // The first digit becomes the high nibble: '0'..'9', 'A'..'F' and 'a'..'f' map to 0..15
        // and are shifted left by 4.
        if (pending >= 48 && pending <= 57)
            pending = (pending - 48) << 4;
        else if (pending >= 65 && pending <= 70)
            pending = (pending - 65 + 10) << 4;
        else if (pending >= 97 && pending <= 102)
            pending = (pending - 97 + 10) << 4;
        else if (pending == -1) {
            eof = true;
            pending = 0;
        } else {
            PdfLog.logError(getObjectNumber(), "Illegal character '" + (char) pending + "' in ASCIIHex stream");
            pending = 0;
        }

        // The second digit is added as the low nibble, so "4F" gives 0x40 + 15 = 79. An illegal
        // second character is logged and leaves only the high nibble, and a source end here gives
        // 0.
        if (hi >= 48 && hi <= 57)
            pending += hi - 48;
        else if (hi >= 65 && hi <= 70)
            pending += hi - 65 + 10;
        else if (hi >= 97 && hi <= 102)
            pending += hi - 97 + 10;
        else if (hi == -1) {
            eof = true;
            pending = 0;
        } else {
            PdfLog.logError(getObjectNumber(), "Illegal character '" + (char) hi + "' in ASCIIHex stream");
        }

        // Masking keeps the result in 0..255, so it can never collide with the -1 end marker.
        pending &= 0xFF;
        return pending;
    }

    @Override
    public final void reset()
    {
        source.reset();
        pending = -1;
        eof = false;
    }
}
