/*
 * Decodes LZW data lazily. read and peek pull bytes from nextDecoded, which reads variable-width
 * codes from the source and expands them through a table of byte strings. When a predictor is set,
 * an inner stream hands those bytes to PredictorParams.decodeRow, and read and peek serve whole
 * rows from row. reset rewinds the source and clears all decoding state so decoding starts over.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Decodes LZWDecode data: codes of 9 to 12 bits, 256 clears the table, 257 ends the data, and
 * with /EarlyChange 1 the code width grows one code early. A predictor other than 1 is undone
 * on the decoded rows.
 */
final class LzwStream extends FilterStream {
    private final int early;
    private final PredictorParams predictorParams;
    private final byte[] row;
    /**
     * Entries 0..255 hold single bytes. Codes 256 and 257 are reserved for clear and end, so new
     * strings start at 258.
     */
    private final byte[][] table = new byte[4096][];
    private int tableSize;
    private int codeBits;
    private byte[] previous;
    private byte[] current;
    private int currentPos;
    private int bitBuffer;
    private int bitCount;
    private boolean eof;
    private int rowPos;
    private int rowLen;
    private final PdfStream decoded;

    public LzwStream(PdfStream stream, int predictor, int columns, int colors, int bpc, int early) {
        super(stream);
        this.early = early;
        for (int i = 0; i < 256; i++) {
            this.table[i] = new byte[]{(byte) i};
        }
        clearTable();
        if (predictor > 1) {
            this.predictorParams = new PredictorParams(predictor, columns, colors, bpc);
            this.row = new byte[this.predictorParams.rowBytes];
        } else {
            this.predictorParams = null;
            this.row = null;
        }
        // Feeds decodeRow the raw LZW bytes. Its peek is refused and its reset does nothing,
        // because reset on the outer stream rewinds the shared state.
        this.decoded = new FilterStream(stream) {
            @Override
            public int read() {
                return nextDecoded();
            }

            @Override
            public int peek() {
                throw new InternalException("called peek() on predictor input");
            }

            @Override
            public void reset() {
            }
        };
    }

    private void clearTable() {
        this.tableSize = 258;
        this.codeBits = 9;
        this.previous = null;
    }

    private int readCode() {
        // Bytes are shifted in most significant bit first until a whole code is buffered. A source
        // that ends mid-code returns -1, and the leftover bits are dropped.
        while (this.bitCount < this.codeBits) {
            int c = this.source.read();
            if (c == -1) {
                return -1;
            }
            this.bitBuffer = (this.bitBuffer << 8) | c;
            this.bitCount += 8;
        }
        this.bitCount -= this.codeBits;
        return (this.bitBuffer >> this.bitCount) & ((1 << this.codeBits) - 1);
    }

    private int nextDecoded() {
        while (this.current == null || this.currentPos >= this.current.length) {
            if (this.eof) {
                return -1;
            }
            int code = readCode();
            if (code == -1 || code == 257) {
                this.eof = true;
                return -1;
            }
            if (code == 256) {
                clearTable();
                continue;
            }
            byte[] entry;
            // A code equal to tableSize is the one not yet added. It decodes as the previous
            // string plus that string's own first byte, so a previous "A" gives "AA".
            if (code < this.tableSize && this.table[code] != null) {
                entry = this.table[code];
            } else if (code == this.tableSize && this.previous != null) {
                entry = append(this.previous, this.previous[0]);
            } else {
                PdfLog.logError(getObjectNumber(), "Bad LZW code");
                this.eof = true;
                return -1;
            }
            // Right after a clear there is no previous string, so the first code adds no entry;
            // the table stops growing at 4096 entries.
            if (this.previous != null && this.tableSize < 4096) {
                this.table[this.tableSize++] = append(this.previous, entry[0]);
            }
            this.previous = entry;
            // The code width grows as the table reaches 512, 1024 and 2048 entries, and one entry
            // sooner with /EarlyChange 1: tableSize 511 plus 1 gives 10-bit codes.
            int limit = this.tableSize + this.early;
            this.codeBits = limit >= 2048 ? 12 : limit >= 1024 ? 11 : limit >= 512 ? 10 : 9;
            this.current = entry;
            this.currentPos = 0;
        }
        return this.current[this.currentPos++] & 0xFF;
    }

    private static byte[] append(byte[] prefix, byte last) {
        byte[] out = new byte[prefix.length + 1];
        System.arraycopy(prefix, 0, out, 0, prefix.length);
        out[prefix.length] = last;
        return out;
    }

    @Override
    public final int read() {
        // rowPos advances only when a byte is actually returned, so repeated peek calls consume
        // nothing.
        int c = peek();
        if (c != -1) {
            this.rowPos++;
        }
        return c;
    }

    @Override
    public final int peek() {
        if (this.rowPos >= this.rowLen) {
            // Without a predictor, each decoded byte is held in single as a row of length one.
            if (this.predictorParams == null) {
                int c = nextDecoded();
                if (c == -1) {
                    return -1;
                }
                this.rowPos = 0;
                this.rowLen = 1;
                this.single = (byte) c;
                return c;
            }
            if (!this.predictorParams.decodeRow(this.decoded, this.row)) {
                return -1;
            }
            this.rowPos = 0;
            this.rowLen = this.row.length;
        }
        return (this.predictorParams == null ? this.single : this.row[this.rowPos]) & 0xFF;
    }

    private byte single;

    @Override
    public final void reset() {
        this.source.reset();
        clearTable();
        this.current = null;
        this.currentPos = 0;
        this.bitBuffer = 0;
        this.bitCount = 0;
        this.eof = false;
        this.rowPos = 0;
        this.rowLen = 0;
        if (this.predictorParams != null) {
            // Zeroing the previous row makes the first row after a reset predict from zeros.
            java.util.Arrays.fill(this.predictorParams.previousRow, 0);
        }
    }
}
