/*
 * Parses a CMap byte stream into a 256-way lookup tree that maps multi-byte character codes to
 * CIDs, and can also build that tree from compact prebuilt command arrays. parse calls readToken
 * to split the input, keeps the previous and current token, and on each recognised operator reads
 * the following operand pairs or triples until the matching end keyword. Code-space ranges must be
 * read before CID mappings for multi-byte codes, because fillByteRange creates the sub-tables that
 * setSingleByteRange walks, and setSingleByteRange gives up when one is missing. The cursor fields
 * data, pos and limit are shared state advanced by every readToken call. usecmap merges another
 * loaded CMap's tree into this one.
 */
package com.fenvidor.android.pdf.pdf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import res.Hex;

// CMap parsing: character-class table, hex decoding helpers, constructors, token reading,
// number parsing and filling of the code-mapping table.
final class CMapParser {
    // Character classes: 0 = regular, 1 = whitespace, 2 = delimiter.
    private static final int[] charClasses = decodeHexInts("01000000000000000000000000000000000000000000000000000000000000000000000001000000010000000000000001000000010000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000100000000000000000000000000000000000000020000000000000000000000020000000200000000000000000000000000000000000000000000000200000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000002000000000000000200000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000020000000000000002000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000002000000000000000200000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    /**
     * Input bytes and read cursor, set by parse; readToken advances pos up to limit and returns a
     * zero-length token once pos reaches limit.
     */
    private byte[] data;
    private int pos;
    private int limit;
    /**
     * Name given at construction, which matches compares together with the encoding.
     */
    private String cmapName;
    private String encoding;
    /**
     * Writing mode: 1 when the encoding name ends in "-V" or a /WMode operand parses to 1,
     * otherwise 0.
     */
    int vertical;
    /**
     * Root of the lookup tree, an Object[256] indexed by the first code byte; each entry is either
     * an Integer CID or another Object[256] for the next byte.
     */
    Object table;

    private static byte[] decodeHexBytes(String hex) {
        char[] dataChars = hex.toCharArray();
        // Output length is half the string length, so a trailing odd character is ignored.
        byte[] data = new byte[hex.length() / 2];

        for (int i = 0; i < data.length; i++) {
            // Each pair of characters forms one byte, high nibble first, so "4A" gives nibbles 4
            // and 10; any character outside 0-9, a-f and A-F throws RuntimeException.
            int nibble1 = dataChars[i * 2];
            int nibble2 = dataChars[i * 2 + 1];

            if (nibble1 >= '0' && nibble1 <= '9')
                nibble1 -= '0';
            else if (nibble1 >= 'a' && nibble1 <= 'f')
                nibble1 -= ('a' - 10);
            else if (nibble1 >= 'A' && nibble1 <= 'F')
                nibble1 -= ('A' - 10);
            else
                throw new RuntimeException();

            if (nibble2 >= '0' && nibble2 <= '9')
                nibble2 -= '0';
            else if (nibble2 >= 'a' && nibble2 <= 'f')
                nibble2 -= ('a' - 10);
            else if (nibble2 >= 'A' && nibble2 <= 'F')
                nibble2 -= ('A' - 10);
            else
                throw new RuntimeException();

            dataChars[i] = (char) (nibble1 << 4 | nibble2);
        }

        return data;
    }

    private static int[] decodeHexInts(String hex) {
        // Bytes are grouped four at a time in little-endian order, so "0A000000" yields 10;
        // leftover bytes that don't fill a whole int are dropped by the integer division.
        byte[] hexBytes = Hex.decode_B(hex);
        ByteBuffer bb = ByteBuffer.wrap(hexBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer ib = bb.asIntBuffer();
        int[] ints = new int[hexBytes.length / 4];
        ib.get(ints);
        return ints;
    }

    private static long[] decodeHexLongs(String hex) {
        // Same scheme as decodeHexInts, using eight-byte little-endian longs.
        byte[] hexBytes = Hex.decode_B(hex);
        ByteBuffer bb = ByteBuffer.wrap(hexBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        LongBuffer lb = bb.asLongBuffer();
        long[] longs = new long[hexBytes.length / 8];
        lb.get(longs);
        return longs;
    }

    private static short[] decodeHexShorts(String hex) {
        // Same scheme as decodeHexInts, using two-byte little-endian shorts.
        byte[] hexBytes = Hex.decode_B(hex);
        ByteBuffer bb = ByteBuffer.wrap(hexBytes);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer sb = bb.asShortBuffer();
        short[] shorts = new short[hexBytes.length / 2];
        sb.get(shorts);
        return shorts;
    }

    private CMapParser(String name, String encoding) {
        cmapName = name;
        this.encoding = null;
        vertical = 0;
        // Starts with a flat 256-entry root in which every slot maps to CID 0, all sharing one
        // Integer instance.
        table = new Object[256];
        Arrays.fill((Object[]) table, new Integer(0));
    }

    // Reads the next token into buf (at most 1024 chars kept) and returns its length.
    private int readToken(char[] buf) {
        // toksize counts stored characters, one records that the previous string character was a
        // backslash, and inComment is nonzero while skipping to the end of a line after '%'.
        int toksize = 0;
        int ch;
        boolean one = false;
        int inComment = 0;

        // skip whitespace (class 1) and '%' comments
        for (; ; ) {
            // Reaching the end before any token character gives a length of 0, which parse treats
            // as end of input.
            if (pos >= limit)
                return 0;
            ch = data[pos++] & 0xff;
            if (inComment != 0) {
                if (ch == '\r' || ch == '\n')
                    inComment = 0;
            } else if (ch == '%') {
                inComment = 1;
            } else if (charClasses[ch] != 1)
                break;
        }

        // The first non-blank character is always stored, and how the rest of the token is read
        // depends on it.
        buf[toksize++] = (char) ch;

        switch (ch) {
            // A literal string is kept with its parentheses, and a backslash stops the next ')'
            // from closing it. End of data also ends the string, and characters past 1024 are
            // consumed but not stored.
            case '(':
                ch = 0;
                do {
                    if (pos >= limit)
                        break;
                    ch = data[pos++] & 0xff;
                    if (toksize < 1024)
                        buf[toksize++] = (char) ch;
                    if (ch == '\\')
                        one = true;
                    else if (!one && ch == ')')
                        break;
                    else
                        one = false;
                } while (true);
                return toksize;
            // A hex string such as "< 81 40 >" becomes "<8140>": whitespace inside is dropped and
            // the closing '>' is stored, so parse strips the first and last characters before
            // parsing the digits.
            case '<':
                do {
                    if (pos >= limit)
                        break;
                    ch = data[pos++] & 0xff;
                    if (charClasses[ch] != 1 && toksize < 1024)
                        buf[toksize++] = (char) ch;
                } while (ch != '>');
                return toksize;
            // Brackets are one-character tokens.
            case '[':
            case ']':
                return toksize;
        }

        // read the rest of a regular (class 0) token
        while (pos < limit && charClasses[data[pos] & 0xff] == 0) {
            ch = data[pos++] & 0xff;
            if (toksize < 1024)
                buf[toksize++] = (char) ch;
        }
        return toksize;
    }

    // Parses buf[start..end) as hex; returns 0 on any non-hex character.
    private static int parseHex(char[] buf, int start, int end) {
        // Example: "8140" gives 8*4096 + 1*256 + 4*16 + 0 = 33088 (0x8140); more than eight digits
        // wrap around int.
        int val = 0;
        for (int i = start; i < end; i++) {
            int ch = buf[i];
            if (ch >= '0' && ch <= '9')
                ch -= '0';
            else if (ch >= 'A' && ch <= 'F')
                ch = ch - 'A' + 10;
            else if (ch >= 'a' && ch <= 'f')
                ch = ch - 'a' + 10;
            else
                return 0;
            val = val * 16 + ch;
        }
        return val;
    }

    private CMapParser(String name, String encoding, int v) {
        // Keeps the given name, encoding and mode, and leaves table null.
        cmapName = name;
        this.encoding = encoding;
        vertical = v;
        table = null;
    }

    // Parses the first len chars of buf as a decimal number (off is not used);
    // returns 0 on any non-digit character.
    private static int parseDecimal(char[] buf, int off, int len) {
        // Example: "633" gives 633, while a sign or decimal point makes the result 0.
        int val = 0;
        for (int i = 0; i < len; i++) {
            int ch = buf[i];
            if (ch >= '0' && ch <= '9')
                ch -= '0';
            else
                return 0;
            val = val * 10 + ch;
        }
        return val;
    }

    public final boolean matches(String name, String encoding) {
        // True only when the names are equal and the encodings are either both null or equal.
        return cmapName.equals(name) && (this.encoding == null ? encoding == null : this.encoding.equals(encoding));
    }

    private CMapParser(String name, String encoding, char[][] ranges) {
        cmapName = name;
        this.encoding = encoding;
        vertical = 0;
        table = new Object[256];
        Object[] array = (Object[]) table;
        Arrays.fill(array, new Integer(0));

        // Vertical mode follows from the "-V" suffix, so encoding must be non-null here or
        // endsWith throws.
        if (encoding.endsWith("-V"))
            vertical = 1;

        // Every range array is applied to the same root starting at offset 1. Later arrays
        // overwrite explicit entries set by earlier ones, while the empty-fill command only
        // touches null slots.
        for (int i = 0; i < ranges.length; i++)
            fillTable(ranges[i], 1, array);
    }

    // Fills a 256-entry table from compact commands: 0 = nested table,
    // 1..41 = fill empty entries with 0, 42..84 = incrementing run, 85..127 = explicit values.
    private int fillTable(char[] data, int off, Object[] table) {
        // The filler is Integer 0, shared by every slot set by the empty-fill command.
        Object value = new Integer(0);

        // Each command advances index. The call ends once all 256 slots of this level are covered
        // and returns the offset of the next unread command to its caller.
        for (int index = 0; index < 256; ) {
            int cmd = data[off++];
            // Command 0 descends: the slot's existing sub-table is reused, or a new empty one is
            // made, and the nested call consumes its own commands.
            if (cmd == '\0') {
                Object[] array = table[index] instanceof Object[] ? (Object[]) table[index] : new Object[256];
                off = fillTable(data, off, array);
                table[index] = array;
                index++;
            } else if (cmd > 0 && cmd <= 41) {
                int n;
                // Command 1 takes its count from the next char and skips the char after it.
                // Commands 2 to 41 encode counts 1 to 40 directly, so command 5 covers four slots.
                if (cmd == 1) {
                    n = data[off++];
                    off++;
                } else
                    n = cmd - 1;
                for (int i = 0; i < n; i++) {
                    if (table[index] == null)
                        table[index] = value;
                    index++;
                }
            } else if (cmd >= 42 && cmd <= 84) {
                int n;
                // Command 42 reads a count and skips one char, and commands 43 to 84 encode counts
                // 1 to 42. A start value follows, so command 45 followed by 100 writes 100, 101
                // and 102.
                if (cmd == 42) {
                    n = data[off++];
                    off++;
                } else
                    n = cmd - 42;
                int ch = data[off++];
                for (int i = 0; i < n; i++) {
                    table[index++] = new Integer(ch);
                    ch++;
                }
            } else if (cmd >= 85 && cmd <= 127) {
                int n;
                // Command 85 carries an explicit count, and commands 86 to 127 give counts 1 to
                // 42. That many following chars are then stored one per slot as Integers.
                if (cmd == 85) {
                    n = data[off++];
                    off++;
                } else
                    n = cmd - 85;
                for (int i = 0; i < n; i++)
                    table[index++] = new Integer(data[off++]);
            }
        }

        return off;
    }


    public static CMapParser parse(String cmapName, byte[] b) {
        CMapParser cMapParser = new CMapParser(cmapName, null);
        cMapParser.data = b;
        cMapParser.pos = 0;
        cMapParser.limit = b.length;
        // Three 1024-char buffers matching readToken's storage cap; arr6 holds only the third
        // operand of a cidrange entry.
        char[] arr4 = new char[1024];
        char[] arr5 = new char[1024];
        char[] arr6 = new char[1024];
        // arr4 holds the previous token, arr5 the current one; a handled operator restarts with a fresh token pair
        for(;;) {
            // After each handled operator the inner loop breaks back here to read a fresh previous
            // token, so an operator's operands never pair with the next token.
            int n1 = cMapParser.readToken(arr4);
            for(;;) {
                int n2 = cMapParser.readToken(arr5);
                // A zero-length token means the input is exhausted, and the parser is returned
                // with whatever tree it has built.
                if(n2 == 0) {
                    return cMapParser;
                }
                if(tokenEquals(arr5, n2, "usecmap")) {
                    // The token before usecmap must be a name such as "/Parent". Its text without
                    // the slash is passed to the shared loader together with this CMap's name, and
                    // a found CMap's tree is merged into this one.
                    if(arr4[0] == '/') {
                        String s = new String(arr4, 1, --n1);
                        CMapParser cMapParser1 = RenderConfig.cmapLoader.loadCMap(cMapParser.cmapName, s);
                        if(cMapParser1 != null) {
                            cMapParser.mergeTables(cMapParser.table, cMapParser1.table);
                        }
                    }
                    break;
                } else if(tokenEquals(arr4, n1, "/WMode")) {
                    cMapParser.vertical = cMapParser.parseHex(arr5, 0, n2);
                    break;
                } else if(tokenEquals(arr5, n2, "begincodespacerange")) {
                    while (true) {
                        n1 = cMapParser.readToken(arr4);
                        if(n1 == 0 || tokenEquals(arr4, n1, "endcodespacerange")) break;
                        n2 = cMapParser.readToken(arr5);
                        if(n2 == 0 || tokenEquals(arr5, n2, "endcodespacerange")) break;
                        // Both bounds must be hex strings of equal length with whole bytes;
                        // "<8140>" has length 6, giving (6-2)/2 = 2 bytes. Pairs that fail this
                        // check are skipped.
                        if(arr4[0] == '<' && arr5[0] == '<' && n1 == n2 && n1 >= 4 && (n1 & 1) == 0) {
                            int n3 = cMapParser.parseHex(arr4, 1, n1 - 1);
                            int n4 = cMapParser.parseHex(arr5, 1, n2 - 1);
                            cMapParser.fillByteRange(cMapParser.table, n3, n4, (n1 - 2) / 2);
                        }
                    }
                    break;
                } else if(tokenEquals(arr5, n2, "begincidchar")) {
                    while (true) {
                        n1 = cMapParser.readToken(arr4);
                        if(n1 == 0 || tokenEquals(arr4, n1, "endcidchar")) break;
                        n2 = cMapParser.readToken(arr5);
                        if(n2 == 0 || tokenEquals(arr5, n2, "endcidchar")) break;
                        // The code must be a hex string with whole bytes, or the pair is skipped;
                        // a single code is stored as a one-code range mapped to the decimal CID.
                        if(arr4[0] != '<' || n1 < 4 || (n1 & 1) != 0 || arr4[n1 - 1] != '>') {
                            continue;
                        }
                        int n3 = cMapParser.parseHex(arr4, 1, n1 - 1);
                        cMapParser.setSingleByteRange(n3, n3, (n1 - 2) / 2, cMapParser.parseDecimal(arr5, 0, n2));
                    }
                    break;
                } else if(tokenEquals(arr5, n2, "begincidrange")) {
                    while (true) {
                        n1 = cMapParser.readToken(arr4);
                        if(n1 == 0 || tokenEquals(arr4, n1, "endcidrange")) break;
                        n2 = cMapParser.readToken(arr5);
                        if(n2 == 0 || tokenEquals(arr5, n2, "endcidrange")) break;
                        // Each cidrange entry is three tokens: low code, high code, and the
                        // decimal CID assigned to the low code.
                        int n4 = cMapParser.readToken(arr6);
                        if(n4 == 0 || tokenEquals(arr6, n4, "endcidrange")) break;
                        if(arr4[0] == '<' && arr5[0] == '<' && n1 == n2 && n1 >= 4 && (n1 & 1) == 0) {
                            int n3 = cMapParser.parseHex(arr4, 1, n1 - 1);
                            int n5 = cMapParser.parseHex(arr5, 1, n2 - 1);
                            cMapParser.setSingleByteRange(n3, n5, (n1 - 2) / 2, cMapParser.parseDecimal(arr6, 0, n4));
                        }
                    }
                    break;
                } else {
                    // An unrecognised token becomes the previous token, so checks on arr4 such as
                    // /WMode and the usecmap name see the token just before the current one.
                    System.arraycopy(arr5, 0, arr4, 0, n2);
                    n1 = n2;
                }
            }
        }
    }

    /**
     * Assigns consecutive CIDs to the codes from n to n2 in the last level of the table.
     *
     * @param n  first code
     * @param n2 last code
     * @param n3 code length in bytes
     * @param n4 CID of the first code
     */
    private void setSingleByteRange(int n, int n2, int n3, int n4) {
        Object[] object0 = (Object[]) this.table;
        // Walks down one level per leading byte, most significant first, so a two-byte code 0x8140
        // picks root slot 0x81. If any level holds a CID instead of a sub-table the mapping is
        // dropped, which is why code-space ranges must create the levels first.
        while(--n3 > 0) {
            Object object1 = object0[n >> n3 * 8 & 0xFF];
            if(!(object1 instanceof Object[])) {
                return;
            }
            object0 = (Object[]) object1;
        }
        // Only the last byte of each bound is used, so <8140> <817E> 633 gives slots 0x40 through
        // 0x7E the CIDs 633 through 695. Slots holding a sub-table keep it but still consume a CID
        // number.
        for(int k = n & 0xFF; k <= (n2 & 0xFF); ++k) {
            if(!(object0[k] instanceof Object[])) {
                object0[k] = new Integer(n4);
            }
            ++n4;
        }
    }

    /**
     * Creates the table levels needed for a code space range.
     *
     * @param object0 table node to fill
     * @param n       low end of the range
     * @param n2      high end of the range
     * @param n3      code length in bytes
     */
    private void fillByteRange(Object object0, int n, int n2, int n3) {
        // A one-byte range needs no sub-table, so nothing happens when n3 is 1.
        if(n3 > 1) {
            int n4 = (n3 - 1) * 8;
            // n4 is the shift of the leading byte and n5 masks it off. A two-byte range <8140>
            // <9FFC> gives shift 8, mask 0xFF and slots 0x81 through 0x9F.
            int n5 = (1 << n4) - 1;
            for(int k = n >> n4 & 0xFF; k <= (n2 >> n4 & 0xFF); ++k) {
                Object[] nodes = (Object[]) object0;
                // Existing sub-tables are kept, so overlapping ranges share levels; new ones start
                // with every slot mapped to CID 0.
                if(!(nodes[k] instanceof Object[])) {
                    Object[] object1 = new Object[256];
                    nodes[k] = object1;
                    Arrays.fill(object1, new Integer(0));
                }
                // Each slot recurses with the lower bytes of both bounds, for the next level down.
                this.fillByteRange(nodes[k], n & n5, n2 & n5, n3 - 1);
            }
        }
    }

    /**
     * Copies the entries of the source table into the target table where the target has no sub-table.
     */
    private void mergeTables(Object targetObject, Object sourceObject) {
        // Walks both trees in step, slot by slot.
        for(int i = 0; i < 256; ++i) {
            Object[] source = (Object[]) sourceObject;
            Object entry = source[i];
            // Where the source has a sub-table, the target gets one too, a new zero-filled table
            // replacing any CID leaf, and the two are merged recursively.
            if(entry instanceof Object[]) {
                Object[] target = (Object[]) targetObject;
                if(!(target[i] instanceof Object[])) {
                    Object[] object = new Object[256];
                    target[i] = object;
                    Arrays.fill(object, new Integer(0));
                }
                this.mergeTables(target[i], source[i]);
            } else {
                Object[] target = (Object[]) targetObject;
                // A source leaf overwrites a target leaf but never replaces a target sub-table.
                if(!(target[i] instanceof Object[])) {
                    target[i] = entry;
                }
            }
        }
    }

    private static boolean tokenEquals(char[] arr_c, int v, String s1) {
        // Length is checked first, so "begincidchar" never matches a longer token that merely
        // starts with it; the characters are then compared one by one.
        if(s1.length() != v) {
            return false;
        }
        for(int i = 0; i < v; ++i) {
            if(s1.charAt(i) != arr_c[i]) {
                return false;
            }
        }
        return true;
    }
}
