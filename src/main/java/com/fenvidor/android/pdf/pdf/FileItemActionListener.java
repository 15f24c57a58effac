/*
 * fill decodes one group of up to five digits into out, and read and peek hand out its bytes,
 * calling fill again once they are used up. reset rewinds the source and drops any bytes still
 * waiting.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Decodes ASCII85Decode data: each group of five characters '!'..'u' gives four bytes, 'z' gives
 * four zero bytes, white space is skipped, "~>" ends the data and a last short group of n
 * characters gives n - 1 bytes.
 */
final class FileItemActionListener extends FilterStream {
    private final int[] group = new int[5];
    private final byte[] out = new byte[4];
    private int outPos;
    private int outLen;
    private boolean eof;

    public FileItemActionListener(PdfStream stream) {
        super(stream);
    }

    private boolean fill() {
        if (this.eof) {
            return false;
        }
        int count = 0;
        while (count < 5) {
            int c;
            do {
                c = this.source.read();
            } while (c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0);
            // A '~' ends the data without reading the '>' after it.
            if (c == -1 || c == '~') {
                this.eof = true;
                break;
            }
            // 'z' stands for a whole group only at a group's start; anywhere else it falls outside
            // '!'..'u' and is skipped.
            if (c == 'z' && count == 0) {
                this.outPos = 0;
                this.outLen = 4;
                java.util.Arrays.fill(this.out, (byte) 0);
                return true;
            }
            if (c < '!' || c > 'u') {
                PdfLog.logError(getObjectNumber(), "Illegal character '" + (char) c + "' in ASCII85 stream");
                continue;
            }
            this.group[count++] = c - '!';
        }
        // A single digit can't make a byte, so it gives none.
        if (count < 2) {
            return false;
        }
        // Missing digits count as 84, the highest digit, and only count - 1 bytes are kept, so
        // three digits give two bytes.
        for (int i = count; i < 5; i++) {
            this.group[i] = 84;
        }
        long value = 0;
        for (int i = 0; i < 5; i++) {
            value = value * 85 + this.group[i];
        }
        // The value's bytes are stored highest first.
        for (int i = 3; i >= 0; i--) {
            this.out[i] = (byte) value;
            value >>>= 8;
        }
        this.outPos = 0;
        this.outLen = count - 1;
        return true;
    }

    @Override
    public final int read() {
        int c = peek();
        if (c != -1) {
            this.outPos++;
        }
        return c;
    }

    @Override
    public final int peek() {
        if (this.outPos >= this.outLen && !fill()) {
            return -1;
        }
        return this.out[this.outPos] & 0xFF;
    }

    @Override
    public final void reset() {
        this.source.reset();
        this.outPos = 0;
        this.outLen = 0;
        this.eof = false;
    }
}
