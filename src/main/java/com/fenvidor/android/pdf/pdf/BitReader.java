package com.fenvidor.android.pdf.pdf;

/**
 * Reads unsigned values most significant bit first. bitBuffer holds the last byte read, and
 * bitCount is how many of its low bits are still unread.
 */
final class BitReader {
    PdfStream stream;
    int bitBuffer;
    int bitCount;
    /** Bytes taken from stream by the MMR decoding (readWhiteRun, readBlackRun and DecodeFilter). */
    int byteCount;

    public final Long readBits(int numBits) {
        int consumed;
        long value;
        int available = this.bitCount;
        if (available >= numBits) {
            // Example: bitBuffer 10110110 with bitCount 3 and numBits 2 gives (bitBuffer >> 1) & 3
            // = 3, leaving bitCount 1.
            value = (long) ((this.bitBuffer >> (available - numBits)) & ((1 << numBits) - 1));
            this.bitCount = available - numBits;
        } else {
            if (available > 0) {
                value = (long) (this.bitBuffer & ((1 << available) - 1));
                this.bitCount = 0;
                consumed = available;
            } else {
                consumed = 0;
                value = 0;
            }
            while (consumed < numBits) {
                int read = this.stream.read();
                this.bitBuffer = read;
                if (read == -1) {
                    this.bitCount = 0;
                    // At end of stream, any partially read value is dropped and null is returned.
                    return null;
                }
                int remaining = numBits - consumed;
                if (remaining >= 8) {
                    consumed += 8;
                    value = (value << 8) | ((long) read);
                } else {
                    // keep the unread low bits of this byte for the next call
                    this.bitCount = 8 - remaining;
                    value = ((long) read >> this.bitCount) | (value << remaining);
                    consumed = numBits;
                }
            }
        }
        // The result is masked to its low 32 bits.
        return new Long(value & 4294967295L);
    }

    public final void reset() {
        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    public BitReader(PdfStream pdfStream) {
        this.stream = pdfStream;
        // Resets the stream so that reading starts at its first byte.
        pdfStream.reset();
        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    /** A reader whose stream is set later (DecodeFilter's MMR decoding). */
    public BitReader() {
    }

    public final int readWhiteRun() {
        return readRun(false);
    }

    public final int readBlackRun() {
        return readRun(true);
    }

    /**
     * One T.4 run code (terminating or makeup) from the unread low bitCount bits of bitBuffer,
     * refilled a byte at a time; a bad code is skipped one bit at a time and counts as 0.
     */
    private int readRun(boolean black) {
        for (int length = 1; length <= 13; length++) {
            while (this.bitCount < length) {
                int b = this.stream.read();
                this.bitBuffer = (this.bitBuffer << 8) | (b & 0xFF);
                this.bitCount += 8;
                this.byteCount++;
            }
            Integer run = MmrCodes.run(black, length, (this.bitBuffer >> (this.bitCount - length)) & ((1 << length) - 1));
            if (run != null) {
                this.bitCount -= length;
                return run;
            }
        }
        PdfLog.logError(-1, "Bad run code in JBIG2 MMR data");
        this.bitCount--;
        return 0;
    }
}
