/*
 * Builds small ToUnicode CMap programs, parses them through FontEncoding and checks the mapping
 * both ways: lookup turns a font code into a character, getCode turns a character back into its
 * code, and merge lays a second map over the first.
 */
package com.fenvidor.android.pdf.pdf;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The ToUnicode maps that text extraction, search and copy read a font's codes through. */
public class FontEncodingTest {
    /**
     * Wraps the given body in a fixed header with a one-byte code space from 00 to FF and a fixed
     * trailer; ISO-8859-1 keeps every character as a single byte.
     */
    private static byte[] cmap(String body) {
        return ("/CIDInit /ProcSet findresource begin 12 dict begin begincmap\n"
                + "1 begincodespacerange <00> <FF> endcodespacerange\n" + body
                + "\nendcmap CMapName currentdict /CMap defineresource pop end end").getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void charsRangesAndArraysMapToUnicode() {
        FontEncoding encoding = FontEncoding.parse(null, cmap(
                "2 beginbfchar\n<01> <0041>\n<02> <00660069>\nendbfchar\n"
                        + "2 beginbfrange\n<10> <12> <0061>\n<20> <21> [<03B1> <03B2>]\nendbfrange"), 8);

        assertEquals('A', encoding.lookup((char) 0x01));
        assertEquals('f', encoding.lookup((char) 0x02)); // a ligature keeps its first letter
        // Worked: code 0x12 is two past the range start 0x10, so it maps to 0x61 plus 2, which is
        // 'c'.
        assertEquals('c', encoding.lookup((char) 0x12)); // range start plus offset
        assertEquals('\u03B2', encoding.lookup((char) 0x21));
        assertEquals('Z', encoding.lookup('Z')); // unmapped codes stand for themselves
        // In the reverse direction, 'b' is 0x62, one past the range's 0x61, so its code is 0x10
        // plus 1.
        assertEquals(0x11, encoding.getCode('b'));
        assertEquals(-1, encoding.getCode('Q'));
    }

    @Test
    public void mergedMapReplacesEarlierEntries() {
        FontEncoding encoding = FontEncoding.parse(null, cmap("1 beginbfchar\n<05> <0058>\nendbfchar"), 8);
        encoding.merge(cmap("1 beginbfchar\n<05> <0059>\nendbfchar"), 8);

        assertEquals('Y', encoding.mapCode((char) 0x05));
    }

    @Test(timeout = 10000)
    public void mapWithACidSystemInfoDictionaryIsRead() {
        FontEncoding encoding = FontEncoding.parse(null, cmap(
                "/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n"
                        + "1 beginbfchar\n<01> <0041>\nendbfchar"), 8);

        assertEquals('A', encoding.lookup((char) 0x01));
    }
}
