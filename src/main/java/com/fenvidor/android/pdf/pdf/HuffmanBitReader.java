package com.fenvidor.android.pdf.pdf;

/**
 * Bit-level reader over a PdfStream, most significant bit first, with
 * decoding of values through Huffman tables.
 */

final class HuffmanBitReader {

    int bits;
    int bitCount;
    PdfStream input;

    public HuffmanBitReader() {
        this.input = null;
        this.reset();
    }

    /** Read one bit, loading the next byte when the buffer is empty. */
    public final int readBit() {
        if (this.bitCount == 0) {
            this.bits = this.input.read();
            this.bitCount = 8;
        }

        --this.bitCount;
        return this.bits >> this.bitCount & 1;
    }

    /** Read n bits (up to 32) and return them as an int. */
    public final int readBits(int n) {
        int mask = n == 32 ? -1 : (1 << n) - 1;

        if (this.bitCount >= n) {
            int result = this.bits;
            this.bitCount -= n;
            return result >> this.bitCount & mask;
        } else {
            int result = this.bits & (1 << this.bitCount) - 1;
            int remaining = n - this.bitCount;

            this.bitCount = 0;

            while (remaining >= 8) {
                result = result << 8 | this.input.read() & 255;
                remaining -= 8;
            }

            if (remaining > 0) {
                result <<= remaining;
                this.bits = this.input.read();
                this.bitCount = 8 - remaining;
                result |= this.bits >> this.bitCount & (1 << remaining) - 1;
            }

            return result;
        }
    }

    /**
     * Decode a value with a Huffman table. Integer.MAX_VALUE marks the
     * out-of-band line or a code that matches no line.
     */
    public final int decodeSymbol(HuffmanNode[] table) {
        int length = 0;
        int code = 0;

        for (int i = 0; table[i].rangeLength != -1; ++i) {
            while (length < table[i].prefixLength) {
                code = code << 1 | this.readBit();
                ++length;
            }

            if (code == table[i].code) {
                int rangeLength = table[i].rangeLength;

                if (rangeLength == -2) {
                    return Integer.MAX_VALUE;
                }

                if (rangeLength == -3) {
                    return table[i].rangeLow - this.readBits(32);
                }

                if (rangeLength > 0) {
                    return this.readBits(rangeLength) + table[i].rangeLow;
                }

                return table[i].rangeLow;
            }
        }

        return Integer.MAX_VALUE;
    }

    /** Reset the bit buffer. */
    public final void reset() {
        this.bits = 0;
        this.bitCount = 0;
    }

    /**
     * Move the lines with a prefix length to the front, sorted by that
     * length, put the end line after them and assign canonical codes.
     */
    public static void buildCodes(HuffmanNode[] table, int max) {
        int i;

        for (i = 0; i < max; ++i) {
            int k = i;

            while (k < max && table[k].prefixLength == 0) {
                ++k;
            }

            if (k == max) {
                break;
            }

            for (int l = k + 1; l < max; ++l) {
                if (table[l].prefixLength > 0 && table[l].prefixLength < table[k].prefixLength) {
                    k = l;
                }
            }

            if (k != i) {
                HuffmanNode t = table[k];
                for (int n = k; n > i; --n) {
                    table[n] = table[n - 1];
                }
                table[i] = t;
            }
        }

        table[i] = table[max];
        table[0].code = 0;
        i = 1;

        for (int next = 1; table[i].rangeLength != -1; ++i) {
            int bits = table[i].prefixLength - table[i - 1].prefixLength;
            table[i].code = next << bits;
            next = table[i].code + 1;
        }
    }
}
