/*
 * At class load the static initializer turns the bit-string tables into lookup structures: each
 * run-length code goes into the WHITE or BLACK map under a key that put builds, and each 7-bit
 * value gets its mode entry in table. run looks a code up under the same key form and returns null
 * when no code of that exact length and value exists, so a code can be tried again one bit longer
 * until it matches.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.HashMap;

/**
 * The code tables of ITU-T T.4/T.6 (Group 3 and 4 fax, JBIG2 MMR): run lengths for white and
 * black (terminating codes 0-63, makeup codes up to 1728 and the shared extended makeup codes to
 * 2560), keyed by code length in the top bits and code value below; and, for the MMR decoder,
 * the two-dimensional mode of each 7-bit prefix as {code length, mode}: 0 pass, 1 horizontal,
 * 2 V0, 3 VR1, 4 VL1, 5 VR2, 6 VL2, 7 VR3, 8 VL3 (length -1 where no mode code starts).
 */
final class MmrCodes {
    /**
     * Entry i is the code for a white run of length i; the loop below reads indices 0 to 63, so
     * this array and BLACK_TERMINATING need at least 64 entries.
     */
    static final String[] WHITE_TERMINATING = {
            "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111", "10011", "10100", "00111",
            "01000", "001000", "000011", "110100", "110101", "101010", "101011", "0100111", "0001100",
            "0001000", "0010111", "0000011", "0000100", "0101000", "0101011", "0010011", "0100100", "0011000",
            "00000010", "00000011", "00011010", "00011011", "00010010", "00010011", "00010100", "00010101",
            "00010110", "00010111", "00101000", "00101001", "00101010", "00101011", "00101100", "00101101",
            "00000100", "00000101", "00001010", "00001011", "01010010", "01010011", "01010100", "01010101",
            "00100100", "00100101", "01011000", "01011001", "01011010", "01011011", "01001010", "01001011",
            "00110010", "00110011", "00110100"};
    /**
     * Entry i stands for a run of 64 * (i + 1): index 0 is 64 and index 26 is 1728. Its length
     * also bounds the loop over BLACK_MAKEUP, so the two arrays must stay the same size.
     */
    static final String[] WHITE_MAKEUP = {
            "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101", "01101000",
            "01100111", "011001100", "011001101", "011010010", "011010011", "011010100", "011010101",
            "011010110", "011010111", "011011000", "011011001", "011011010", "011011011", "010011000",
            "010011001", "010011010", "011000", "010011011"};
    static final String[] BLACK_TERMINATING = {
            "0000110111", "010", "11", "10", "011", "0011", "0010", "00011", "000101", "000100", "0000100",
            "0000101", "0000111", "00000100", "00000111", "000011000", "0000010111", "0000011000",
            "0000001000", "00001100111", "00001101000", "00001101100", "00000110111", "00000101000",
            "00000010111", "00000011000", "000011001010", "000011001011", "000011001100", "000011001101",
            "000001101000", "000001101001", "000001101010", "000001101011", "000011010010", "000011010011",
            "000011010100", "000011010101", "000011010110", "000011010111", "000001101100", "000001101101",
            "000011011010", "000011011011", "000001010100", "000001010101", "000001010110", "000001010111",
            "000001100100", "000001100101", "000001010010", "000001010011", "000000100100", "000000110111",
            "000000111000", "000000100111", "000000101000", "000001011000", "000001011001", "000000101011",
            "000000101100", "000001011010", "000001100110", "000001100111"};
    static final String[] BLACK_MAKEUP = {
            "0000001111", "000011001000", "000011001001", "000001011011", "000000110011", "000000110100",
            "000000110101", "0000001101100", "0000001101101", "0000001001010", "0000001001011",
            "0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100",
            "0000001110101", "0000001110110", "0000001110111", "0000001010010", "0000001010011",
            "0000001010100", "0000001010101", "0000001011010", "0000001011011", "0000001100100",
            "0000001100101"};
    /**
     * Put into both maps with run 1792 + 64 * i, so index 0 is 1792 and index 12 is 2560.
     */
    static final String[] EXTENDED_MAKEUP = {
            "00000001000", "00000001100", "00000001101", "000000010010", "000000010011", "000000010100",
            "000000010101", "000000010110", "000000010111", "000000011100", "000000011101", "000000011110",
            "000000011111"};
    /**
     * Keys are (length << 16) | value, so codes that differ only in leading zeros stay apart, such
     * as 011 (key 196611) and 11 (key 131075).
     */
    static final HashMap<Integer, Integer> WHITE = new HashMap<>();
    static final HashMap<Integer, Integer> BLACK = new HashMap<>();
    /**
     * Indexed by the next 7 bits read as an integer, first bit highest.
     */
    static final short[][] table = new short[128][];

    static {
        for (int i = 0; i < 64; i++) {
            put(WHITE, WHITE_TERMINATING[i], i);
            put(BLACK, BLACK_TERMINATING[i], i);
        }
        for (int i = 0; i < WHITE_MAKEUP.length; i++) {
            put(WHITE, WHITE_MAKEUP[i], 64 * (i + 1));
            put(BLACK, BLACK_MAKEUP[i], 64 * (i + 1));
        }
        for (int i = 0; i < EXTENDED_MAKEUP.length; i++) {
            put(WHITE, EXTENDED_MAKEUP[i], 1792 + 64 * i);
            put(BLACK, EXTENDED_MAKEUP[i], 1792 + 64 * i);
        }
        // A code's position in this array is the mode number stored in table.
        String[] modes = {"0001", "001", "1", "011", "010", "000011", "000010", "0000011", "0000010"};
        for (int index = 0; index < 128; index++) {
            // Pads the binary form to seven digits with leading zeros, e.g. index 5 gives 0000101.
            String bits = String.format("%7s", Integer.toBinaryString(index)).replace(' ', '0');
            // Default for prefixes that start no mode code, e.g. index 1 (0000001) keeps {-1, 0}.
            table[index] = new short[]{-1, 0};
            for (int mode = 0; mode < modes.length; mode++) {
                // A match overwrites the entry, e.g. index 64 (1000000) starts with 1, the third
                // code, giving {1, 2}; if several codes matched, the last in the array would win.
                if (bits.startsWith(modes[mode])) {
                    table[index] = new short[]{(short) modes[mode].length(), (short) mode};
                }
            }
        }
    }

    /** Key of a code: its length in the top bits, its value below. */
    static void put(HashMap<Integer, Integer> codes, String code, int value) {
        // No code here is longer than 13 bits, so the value stays below bit 16 and never overlaps
        // the length.
        codes.put((code.length() << 16) | Integer.parseInt(code, 2), value);
    }

    /** The run a code of length bits stands for, or null. */
    static Integer run(boolean black, int length, int code) {
        // code must hold exactly the length bits read, right-aligned, so that it forms the same
        // key put built.
        return (black ? BLACK : WHITE).get((length << 16) | code);
    }
}
