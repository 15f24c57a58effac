/*
 * merge reads the CMap bytes as ISO-8859-1 text, one char per byte, so no byte is lost or merged.
 * It splits the text into tokens and walks them, passing each bfchar pair and each bfrange entry
 * to put. put fills two maps. In toUnicode a later entry wins, and lookup and mapCode read it. In
 * toCode the first code given a value wins, and getCode reads it.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.HashMap;
import java.util.Map;

/**
 * A font's character code to Unicode map, read from a ToUnicode CMap (bfchar and bfrange
 * sections). Codes without an entry map to themselves.
 */
public final class FontEncoding {
    final PdfReference ref;
    private final Map<Integer, Integer> toUnicode = new HashMap<>();
    private final Map<Integer, Integer> toCode = new HashMap<>();

    private FontEncoding(PdfReference ref) {
        this.ref = ref;
    }

    /** Reads a ToUnicode CMap; nBits (8 or 16) is the code size when a code has no hex digits. */
    public static FontEncoding parse(PdfReference ref, byte[] data, int nBits) {
        FontEncoding encoding = new FontEncoding(ref);
        encoding.merge(data, nBits);
        return encoding;
    }

    /** Adds the mappings of another ToUnicode CMap; later entries replace earlier ones. */
    public final void merge(byte[] data, int nBits) {
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        String[] tokens = tokenize(text);
        for (int i = 0; i < tokens.length; ++i) {
            if (tokens[i].equals("beginbfchar")) {
                // Reads pairs of source code and destination up to endbfchar. Only the first
                // UTF-16 unit of a destination is kept, so <00660069> (fi) maps to f.
                for (i = i + 1; i + 1 < tokens.length && !tokens[i].equals("endbfchar"); i += 2) {
                    Integer code = hex(tokens[i]);
                    String unicode = unicodeOf(tokens[i + 1]);
                    if (code != null && unicode != null && unicode.length() > 0) {
                        this.put(code, unicode.charAt(0));
                    }
                }
            } else if (tokens[i].equals("beginbfrange")) {
                for (i = i + 1; i + 2 < tokens.length && !tokens[i].equals("endbfrange"); ) {
                    Integer low = hex(tokens[i]);
                    Integer high = hex(tokens[i + 1]);
                    // Array form: codes from low onward take the array's destinations in turn. The
                    // array's length decides how many codes are mapped, and i then moves past the
                    // ].
                    if (tokens[i + 2].equals("[")) {
                        int j = i + 3;
                        int code = low == null ? 0 : low;
                        for (; j < tokens.length && !tokens[j].equals("]"); ++j, ++code) {
                            String unicode = unicodeOf(tokens[j]);
                            if (low != null && unicode != null && unicode.length() > 0) {
                                this.put(code, unicode.charAt(0));
                            }
                        }
                        i = j + 1;
                    } else {
                        // Offset form: each code maps to the destination's last unit plus its
                        // distance from low, so <20> <22> <0041> give A, B and C. A single range
                        // covers at most 65536 codes.
                        String start = unicodeOf(tokens[i + 2]);
                        if (low != null && high != null && start != null && start.length() > 0) {
                            for (int code = low; code <= high && code - low < 65536; ++code) {
                                this.put(code, start.charAt(start.length() - 1) + (code - low));
                            }
                        }
                        i += 3;
                    }
                }
            }
        }
    }

    private void put(int code, int unicode) {
        this.toUnicode.put(code, unicode);
        // Keeps the first code seen for a value, so a reverse lookup gives the earliest mapping in
        // merge order.
        if (!this.toCode.containsKey(unicode)) {
            this.toCode.put(unicode, code);
        }
    }

    private static String[] tokenize(String text) {
        java.util.ArrayList<String> tokens = new java.util.ArrayList<>();
        int i = 0;
        // Skips % comments to the end of the line. Keeps <...> whole with its brackets. [ and ]
        // are tokens on their own, and a stray > or white space is skipped. Anything else runs to
        // the next white space or delimiter. An unclosed < stops tokenizing.
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%') {
                while (i < text.length() && text.charAt(i) != '\n' && text.charAt(i) != '\r') {
                    ++i;
                }
            } else if (c == '<') {
                int end = text.indexOf('>', i);
                if (end < 0) {
                    break;
                }
                tokens.add(text.substring(i, end + 1));
                i = end + 1;
            } else if (c == '[' || c == ']') {
                tokens.add(String.valueOf(c));
                ++i;
            } else if (Character.isWhitespace(c) || c == '>') {
                ++i;
            } else {
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "<>[]%".indexOf(text.charAt(i)) < 0) {
                    ++i;
                }
                tokens.add(text.substring(start, i));
            }
        }
        return tokens.toArray(new String[0]);
    }

    private static Integer hex(String token) {
        if (!token.startsWith("<") || !token.endsWith(">")) {
            return null;
        }
        String digits = token.substring(1, token.length() - 1).replaceAll("\\s", "");
        // Takes up to 8 hex digits, parsed as a long so FFFFFFFF fits before the int cast; <0041>
        // gives 65.
        if (digits.isEmpty() || digits.length() > 8) {
            return null;
        }
        try {
            return (int) Long.parseLong(digits, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A hex string of UTF-16BE code units as text. */
    private static String unicodeOf(String token) {
        if (!token.startsWith("<") || !token.endsWith(">")) {
            return null;
        }
        String digits = token.substring(1, token.length() - 1).replaceAll("\\s", "");
        StringBuilder sb = new StringBuilder();
        // Four digits make one UTF-16 unit and a shorter remainder is dropped, except that a
        // two-digit string gives one char, so <41> gives A.
        for (int i = 0; i + 4 <= digits.length(); i += 4) {
            try {
                sb.append((char) Integer.parseInt(digits.substring(i, i + 4), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (digits.length() == 2) {
            sb.append((char) Integer.parseInt(digits, 16));
        }
        return sb.toString();
    }

    /** The Unicode value of a character code (the code itself when unmapped). */
    public final int lookup(char code) {
        Integer unicode = this.toUnicode.get((int) code);
        return unicode == null ? code : unicode;
    }

    /** The same as lookup, as a char. */
    public final char mapCode(char code) {
        // The cast keeps only the low 16 bits of the mapped value.
        return (char) this.lookup(code);
    }

    /** The character code that maps to a Unicode value, or -1. */
    public final int getCode(char unicode) {
        Integer code = this.toCode.get((int) unicode);
        return code == null ? -1 : code;
    }
}
