/*
 * Reads variable-length codes from a PdfStream through lookup tables in RunTables. Both decode
 * methods share one bit buffer: codeBuf holds the buffered bits, of which the lowest bitCount are
 * still unread. The buffer is topped up one byte at a time, and byteCount counts every byte pulled
 * from input. The constructor leaves input null, so it must be assigned before decoding; reset
 * clears the buffer but keeps the stream.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * Table-driven reader of variable-length codes from a PdfStream.
 * Each lookup entry holds the code length and the decoded value;
 * the number of bytes consumed is counted.
 */

final class ArithDecoder {

    /**
     * Bits above the lowest bitCount are left over from earlier codes; the index masks in each
     * lookup discard them.
     */
    int codeBuf;
    int bitCount;
    int byteCount;
    PdfStream input;

    public ArithDecoder() {
        this.input = null;
        this.reset();
    }

    /** Reset the bit buffer and the byte counter. */
    public final void reset() {
        this.codeBuf = 0;
        this.bitCount = 0;
        this.byteCount = 0;
    }

    /** Decode one code with the 12- and 9-bit lookup tables. */
    public final int decodeSmall() {
        if (this.bitCount == 0) {
            this.codeBuf = this.input.read() & 255;
            this.bitCount = 8;
            ++this.byteCount;
        }

        while (true) {
            short[] entry;
            int i;
            // The 9-bit table is used when fewer than 11 bits are buffered or the top seven
            // buffered bits are not all zero. For example, bitCount 8 and codeBuf 0xA5 give i =
            // 0xA5 << 1 = 0x14A, so the entry is smallShort[330].
            if (this.bitCount < 11 || (this.codeBuf >> this.bitCount - 7 & 127) != 0) {
                if (this.bitCount <= 9) {
                    i = this.codeBuf << 9 - this.bitCount;
                } else {
                    i = this.codeBuf >> this.bitCount - 9;
                }

                entry = RunTables.smallShort[i & 511];
            } else {
                if (this.bitCount <= 12) {
                    i = this.codeBuf << 12 - this.bitCount;
                } else {
                    i = this.codeBuf >> this.bitCount - 12;
                }

                // On this path the top seven bits of the 12-bit window are zero, so only its low
                // five bits select the entry.
                entry = RunTables.smallLong[i & 31];
            }

            i = entry[0];
            // A non-positive length, or a length longer than the bits held, means more input is
            // needed. Once 12 bits are buffered without a match, one bit is dropped and 1 is
            // returned instead of reading further.
            if (i <= 0 || i > this.bitCount) {
                if (this.bitCount >= 12) {
                    this.bitCount -= 1;
                    return 1;
                }

                this.codeBuf = this.codeBuf << 8 | this.input.read() & 255;
                this.bitCount += 8;
                ++this.byteCount;
            } else {
                this.bitCount -= i;
                return entry[1];
            }
        }
    }

    /** Decode one code with the 13-, 12- and 6-bit lookup tables. */
    public final int decodeLarge() {
        if (this.bitCount == 0) {
            this.codeBuf = this.input.read() & 255;
            this.bitCount = 8;
            ++this.byteCount;
        }

        while (true) {
            short[] entry;
            int i;
            if (this.bitCount < 10 || (this.codeBuf >> this.bitCount - 6 & 63) != 0) {
                // The middle table takes 12-bit windows whose top four bits are zero and whose
                // next two bits are not. So i & 255 lies in 64..255, and the index lies in 0..191.
                if (this.bitCount >= 7 && (this.codeBuf >> this.bitCount - 4 & 15) == 0 && (this.codeBuf >> this.bitCount - 6 & 3) != 0) {
                    if (this.bitCount <= 12) {
                        i = this.codeBuf << 12 - this.bitCount;
                    } else {
                        i = this.codeBuf >> this.bitCount - 12;
                    }

                    entry = RunTables.largeMid[(i & 255) - 64];
                } else {
                    if (this.bitCount <= 6) {
                        i = this.codeBuf << 6 - this.bitCount;
                    } else {
                        i = this.codeBuf >> this.bitCount - 6;
                    }

                    entry = RunTables.largeShort[i & 63];
                }
            } else {
                if (this.bitCount <= 13) {
                    i = this.codeBuf << 13 - this.bitCount;
                } else {
                    i = this.codeBuf >> this.bitCount - 13;
                }

                entry = RunTables.largeLong[i & 127];
            }

            i = entry[0];
            if (i <= 0 || i > this.bitCount) {
                if (this.bitCount >= 13) {
                    this.bitCount -= 1;
                    return 1;
                }

                this.codeBuf = this.codeBuf << 8 | this.input.read() & 255;
                this.bitCount += 8;
                ++this.byteCount;
            } else {
                this.bitCount -= i;
                return entry[1];
            }
        }
    }
}
