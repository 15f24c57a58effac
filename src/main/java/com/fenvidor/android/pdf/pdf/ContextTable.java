package com.fenvidor.android.pdf.pdf;

/**
 * The JBIG2 arithmetic (MQ) decoder of ITU T.88 annex E. interval is the A register and
 * codeValue the C register, both shifted right by 8 bits (C's low byte is always zero), so the
 * renormalisation threshold is 0x800000; bitCount is CT. The probability tables are the
 * standard's Qe (also shifted by 8), NMPS, NLPS and SWITCH columns. Context statistics live in a
 * PixelBuffer: data holds the state index, marks the MPS bit.
 */
final class ContextTable {
    static final int[] qeValues = shifted(new int[]{
            0x5601, 0x3401, 0x1801, 0x0AC1, 0x0521, 0x0221, 0x5601, 0x5401, 0x4801, 0x3801, 0x3001, 0x2401,
            0x1C01, 0x1601, 0x5601, 0x5401, 0x5101, 0x4801, 0x3801, 0x3401, 0x3001, 0x2801, 0x2401, 0x2201,
            0x1C01, 0x1801, 0x1601, 0x1401, 0x1201, 0x1101, 0x0AC1, 0x09C1, 0x08A1, 0x0521, 0x0441, 0x02A1,
            0x0221, 0x0141, 0x0111, 0x0085, 0x0049, 0x0025, 0x0015, 0x0009, 0x0005, 0x0001, 0x5601});
    static final byte[] nextMpsState = {
            1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46};
    static final byte[] nextLpsState = {
            1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20, 21,
            22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46};
    static final byte[] switchFlags = {
            1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    int interval;
    int codeValue;
    int bitCount;
    private PdfStream input;
    private int current;
    private int next;
    private int prev;

    private static int[] shifted(int[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] <<= 8;
        }
        return values;
    }

    /** Reads its bytes from input from now on. */
    public final void start(PdfStream input) {
        this.input = input;
    }

    private int readByte() {
        int b = this.input == null ? -1 : this.input.read();
        return b == -1 ? 0xFF : b;
    }

    /** INITDEC: starts decoding at the input's current byte. */
    public final void reset() {
        this.current = readByte();
        this.next = readByte();
        this.codeValue = this.current << 8;
        byteIn();
        this.codeValue <<= 7;
        this.bitCount -= 7;
        this.interval = 0x800000;
    }

    /** BYTEIN: a 0xFF followed by a byte above 0x8F is a marker, which feeds 1 bits. */
    public final void byteIn() {
        if (this.current == 0xFF) {
            if (this.next > 0x8F) {
                this.codeValue += 0xFF;
                this.bitCount = 8;
            } else {
                this.current = this.next;
                this.next = readByte();
                this.codeValue += this.current << 1;
                this.bitCount = 7;
            }
        } else {
            this.current = this.next;
            this.next = readByte();
            this.codeValue += this.current;
            this.bitCount = 8;
        }
    }

    /** DECODE of one bit in context of stats. */
    public final int decodeBit(int context, PixelBuffer stats) {
        int state = stats.data[context];
        int mps = stats.marks[context];
        int qe = qeValues[state];
        int bit;
        this.interval -= qe;
        if (this.codeValue < this.interval) {
            if ((this.interval & 0x800000) != 0) {
                return mps;
            }
            if (this.interval < qe) {
                bit = 1 - mps;
                stats.marks[context] = (byte) (switchFlags[state] != 0 ? bit : mps);
                stats.data[context] = (byte) nextLpsState[state];
            } else {
                bit = mps;
                stats.data[context] = (byte) nextMpsState[state];
            }
        } else {
            this.codeValue -= this.interval;
            if (this.interval < qe) {
                bit = mps;
                stats.data[context] = (byte) nextMpsState[state];
            } else {
                bit = 1 - mps;
                stats.marks[context] = (byte) (switchFlags[state] != 0 ? bit : mps);
                stats.data[context] = (byte) nextLpsState[state];
            }
            this.interval = qe;
        }
        do {
            if (this.bitCount == 0) {
                byteIn();
            }
            this.interval <<= 1;
            this.codeValue <<= 1;
            this.bitCount--;
        } while ((this.interval & 0x800000) == 0);
        return bit;
    }

    private int decodeIntBit(PixelBuffer stats) {
        int bit = decodeBit(this.prev, stats);
        this.prev = this.prev < 0x100 ? (this.prev << 1) | bit : (((this.prev << 1) | bit) & 0x1FF) | 0x100;
        return bit;
    }

    /** The integer decoding procedure (annex A.2); Integer.MAX_VALUE stands for OOB. */
    public final int decodeInt(PixelBuffer stats) {
        this.prev = 1;
        int sign = decodeIntBit(stats);
        int bits;
        int offset;
        if (decodeIntBit(stats) != 0) {
            if (decodeIntBit(stats) != 0) {
                if (decodeIntBit(stats) != 0) {
                    if (decodeIntBit(stats) != 0) {
                        if (decodeIntBit(stats) != 0) {
                            bits = 32;
                            offset = 4436;
                        } else {
                            bits = 12;
                            offset = 340;
                        }
                    } else {
                        bits = 8;
                        offset = 84;
                    }
                } else {
                    bits = 6;
                    offset = 20;
                }
            } else {
                bits = 4;
                offset = 4;
            }
        } else {
            bits = 2;
            offset = 0;
        }
        int value = 0;
        for (int i = 0; i < bits; i++) {
            value = (value << 1) | decodeIntBit(stats);
        }
        value += offset;
        if (sign != 0) {
            return value == 0 ? Integer.MAX_VALUE : -value;
        }
        return value;
    }

    /** The symbol ID decoding procedure (annex A.3) with codeLength bits. */
    public final int decodeIaid(int codeLength, PixelBuffer stats) {
        this.prev = 1;
        for (int i = 0; i < codeLength; i++) {
            this.prev = (this.prev << 1) | decodeBit(this.prev, stats);
        }
        return this.prev - (1 << codeLength);
    }
}
