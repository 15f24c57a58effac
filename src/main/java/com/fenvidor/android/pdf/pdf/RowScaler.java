package com.fenvidor.android.pdf.pdf;

/** Reduces one row of a 1-bit JBIG2 bitmap into an 8-bit coverage row, as DecodeFilter.renderScaled does for run-coded rows. */
final class RowScaler {
    private RowScaler() {
    }

    /**
     * Adds 255 / scale² to dest[destPos + x / scale] for every ink pixel x of the width pixels at
     * bits[srcPos]: set bits when setIsInk, clear bits otherwise.
     */
    static void accumulate(byte[] bits, int srcPos, int width, byte[] dest, int destPos, int scale, boolean setIsInk) {
        int weight = 255 / (scale * scale);
        for (int x = 0; x < width; x++) {
            boolean set = (bits[srcPos + (x >> 3)] & (0x80 >> (x & 7))) != 0;
            if (set == setIsInk) {
                dest[destPos + x / scale] += (byte) weight;
            }
        }
    }
}
