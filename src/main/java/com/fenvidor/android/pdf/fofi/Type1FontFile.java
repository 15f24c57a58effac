/*
 * Parses a Type 1 font program and turns its glyph charstrings into Android Path outlines. The
 * public getters call parse lazily, once. parse reads the clear-text header line by line for the
 * font name, matrix scale and encoding. It then decrypts the eexec section, pulls out the
 * subroutine and charstring byte arrays, and sizes the glyph tables from them. loadGlyph later
 * runs buildGlyphPath, a small stack interpreter that recurses into subroutines and accent glyphs.
 * The interpreter keeps its operand stack, current point and subpath state in instance fields, so
 * glyphs on one instance must be built one at a time.
 */
package com.fenvidor.android.pdf.fofi;

import android.graphics.Path;

import com.fenvidor.android.pdf.pdf.StandardEncodings;

public final class Type1FontFile extends FoFiBase {

    /**
     * Limit on nested subroutine and accent-glyph calls; at this depth a further call is skipped
     * instead of recursing.
     */
    private static final int MAX_CALL_DEPTH = 10;

    /**
     * Operand stack shared by nested calls; it holds at most seven tokens, and a token arriving
     * when all seven slots are filled is not stored.
     */
    private Type1Token[] stack = new Type1Token[7];
    /**
     * Nesting level, raised around each recursive buildGlyphPath call and lowered in a finally
     * block, so an exception inside a callee still restores it.
     */
    private int callDepth;
    private String fontName = null;
    private String[] encoding = null;
    /**
     * Decrypted charstring of each glyph, indexed like glyphNames; null until parse finds the
     * CharStrings key, and an entry stays null if its line could not be read.
     */
    private byte[][] charStrings = null;
    /**
     * Decrypted subroutines indexed by their number in the font; the call operator in
     * buildGlyphPath reads them.
     */
    private byte[][] subrs;
    private int stackSize;
    /**
     * Current point in font units, kept as ints so all charstring arithmetic is integer.
     */
    private int currentX;
    private int currentY;
    /**
     * Point where the open subpath began; the closing operators draw a line back here when the
     * current point differs.
     */
    private int subpathStartX;
    private int subpathStartY;
    /**
     * True once a moveTo has been issued for the subpath being drawn, so the drawing operators
     * issue it only once.
     */
    private boolean pathOpen;
    /**
     * Turned on by one branch of the stack-popping operator when the top value is below 3. While
     * it is on, move operators neither close the open subpath nor record a new subpath start.
     */
    private boolean inHint;
    /**
     * Cursor and exclusive end of the text window that readToken scans; callers set both before
     * each run of readToken calls.
     */
    private int parsePos;
    private int parseLimit;
    /**
     * Keeps parse to one run; it is set at the end of a full run even when nothing was found, but
     * not on the early return for unreadable data.
     */
    private boolean parsed = false;

    public final String getFontName() {
        // Returns null when none of the scanned header lines held /FontName, or when the name ran
        // past the data.
        if (!parsed) parse();
        return fontName;
    }

    public final String[] getEncoding() {
        if (!parsed) parse();
        return encoding;
    }

    public Type1FontFile(byte[] data, int length) {
        super(data, length);
    }

    /** The glyph index of a glyph name (0 when the font has no such glyph). */
    public final int getGlyphId(String name) {
        // Linear scan with one string comparison per glyph; glyphNames stays null when parse found
        // no CharStrings, and then the result is 0.
        if (!parsed) parse();
        if (this.glyphNames != null) {
            for (int i = 0; i < this.glyphNames.length; i++) {
                if (name.equals(this.glyphNames[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Moves pos to the start of the next line. It first skips any non-newline bytes, then the
     * whole run of CR and LF bytes, so blank lines are skipped too. For example, "ab\r\n\nc"
     * scanned from 0 ends at the index of c. It never passes endPos.
     */
    private static int skipEol(byte[] data, int pos, int endPos) {
        while (pos < endPos && data[pos] != '\r' && data[pos] != '\n') pos++;
        while (pos < endPos && (data[pos] == '\r' || data[pos] == '\n')) pos++;
        return pos;
    }

    /**
     * Skips only spaces and tabs, never line breaks, so callers stay on the current line.
     */
    private static int skipSpaces(byte[] data, int pos, int endPos) {
        while (pos < endPos && (data[pos] == ' ' || data[pos] == '\t')) pos++;
        return pos;
    }

    /**
     * Counts bytes up to the next space, tab, CR, LF or endPos; 0 means pos already sits on
     * whitespace or at the end.
     */
    private static int tokenLength(byte[] data, int pos, int endPos) {
        int i;
        for (i = pos; i < endPos && data[i] != ' ' && data[i] != '\t' && data[i] != '\r' && data[i] != '\n'; i++) ;
        return i - pos;
    }

    /**
     * Reads an unsigned decimal of exactly length bytes. Any non-digit, a minus sign included,
     * yields the sentinel -32001, which every caller tests. For example, "123" gives 123 and "1a"
     * gives -32001, while a zero length gives 0.
     */
    private static int parseDecimal(byte[] data, int pos, int length) {
        int val = 0;
        for (int i = pos; i < pos + length; i++) {
            int c = data[i];
            if (c >= '0' && c <= '9') val = val * 10 + (c - '0');
            else return -32001;
        }
        return val;
    }

    /**
     * Compares s character by character with the data at pos; running off the end of the data
     * counts as no match, not as an error.
     */
    private boolean matchesAt(int pos, String s) {
        try {
            for (int i = 0; i < s.length(); i++) {
                if (charAt(pos + i) != s.charAt(i)) return false;
            }
            return true;
        } catch (FoFiBoundsException e) {
        }
        return false;
    }

    /**
     * Advances past the rest of the line, then past a single CR, LF or CR LF pair. Unlike skipEol,
     * it stops at a blank line: "a\n\nb" scanned from 0 stops at the second LF.
     */
    private int skipLine(int pos) {
        while ((pos < this.end) && (this.data[pos] != '\n') && (this.data[pos] != '\r')) {
            pos++;
        }

        if ((pos < this.end) && (this.data[pos] == '\r')) {
            pos++;
        }

        if ((pos < this.end) && (this.data[pos] == '\n')) {
            pos++;
        }

        return pos;
    }

    /**
     * Returns the next whitespace-delimited token between parsePos and parseLimit and leaves
     * parsePos after it. Square brackets are dropped, and a slash inside a token ends it without
     * being consumed. So "/A/B" comes back as "/A" and the next call gives "/B", "[0.001" gives
     * "0.001", and a lone "[" gives an empty string. Null means the window is used up or the data
     * ended.
     */
    private String readToken() {
        StringBuffer buf = new StringBuffer();
        int startPos;
        try {
            for (; this.parsePos < this.parseLimit; this.parsePos += 1) {
                if ((charAt(this.parsePos) != ' ')
                        && (charAt(this.parsePos) != '\t')) {
                    break;
                }
            }
            startPos = this.parsePos;

            if (startPos >= this.parseLimit) {
                return null;
            }

            while ((this.parsePos < this.parseLimit)
                    && (charAt(this.parsePos) != ' ')
                    && (charAt(this.parsePos) != '\t')
                    && (charAt(this.parsePos) != '\r')
                    && (charAt(this.parsePos) != '\n')) {
                char ch = charAt(this.parsePos);
                // brackets are skipped, a slash only starts a token
                if ((ch != '[') && (ch != ']')
                        && ((ch != '/') || (this.parsePos == startPos))) {
                    buf.append(ch);
                } else if (ch == '/') {
                    break;
                }
                this.parsePos += 1;
            }
        } catch (FoFiBoundsException fbe) {
            return null;
        }

        return buf.toString();
    }


    /**
     * Sizes the glyph tables from the charstring count. glyphMap is at least 256 long and maps its
     * first glyphCount slots to themselves; with 150 glyphs, slots 150 to 255 keep Java's default
     * 0.
     */
    private void allocateGlyphs() {
        this.glyphCount = this.charStrings.length;
        this.glyphMap = new int[Math.max(256, this.glyphCount)];
        glyphPaths = new Path[glyphCount];
        glyphDefined = new boolean[glyphCount];

        for (int m = 0; m < this.glyphCount; m++) {
            this.glyphMap[m] = m;
        }
    }

    /**
     * Maps a character code to a glyph index through the standard encoding's glyph name, as the
     * accent operator needs. It returns -1 for a code outside that table, an unnamed slot, or a
     * name the font lacks.
     */
    private int findGlyphIndex(int code) {
        if (code < 0 || code >= StandardEncodings.STANDARD_ENCODING.length) {
            return -1;
        }
        String name = StandardEncodings.STANDARD_ENCODING[code];
        if (name != null) {
            for (int i = 0; i < this.glyphNames.length; i++) {
                if (name.compareTo(this.glyphNames[i]) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    // charstring decryption; the first lenIV plain bytes are dropped, a negative lenIV means no encryption
    private static byte[] decrypt(byte[] data, int pos, int length, int lenIV) {
        if (lenIV < 0) {
            byte[] plain = new byte[length];
            System.arraycopy(data, pos, plain, 0, length);
            return plain;
        }
        int r = 4330;
        // A charstring no longer than lenIV has nothing left after the dropped bytes, so null is
        // returned and that glyph or subroutine stays empty.
        if (length <= lenIV) return null;
        byte[] decrypted = new byte[length - lenIV];

        // Every byte, dropped ones included, advances the running key from its cipher value, so
        // the first lenIV bytes still shape later output; length 10 with lenIV 4 yields 6 bytes. A
        // range past the end of data throws, and the caller's catch in parse ends the scan.
        for (int i = 0; i < length; ++i) {
            int c = data[pos + i] & 0xff;
            if (i - lenIV >= 0) decrypted[i - lenIV] = (byte) (c ^ (r >> 8));
            r = ((c + r) * 52845 + 22719);
        }
        return decrypted;
    }

    /**
     * Scans clear-text lines until it has the name, scale, encoding and charstrings or has looked
     * at 100 lines. It hands the eexec-encrypted rest to an inline private-dictionary reader.
     * Failures inside a branch are caught there, so a bad entry leaves results already found
     * intact.
     */
    private void parse() {
        String tok = null;

        int pos = 0;

        scale = 0.0F;
        boolean pfb = false;
        try {
            // A first byte of 128 sets pfb and moves the text start to 6. Reading byte 0 fails
            // only on empty data, and then parse returns without setting parsed.
            if (charAt(0) == 128) {
                pfb = true;
                pos = 6;
            }
        } catch (FoFiBoundsException e) {
            return;
        }
        // Each pass handles one line and then advances pos. The exception is the standard-encoding
        // branch, which leaves pos in place; the next pass finds encoding set and falls through to
        // skipLine. The eexec branch reads to the end of the data, which also ends this loop.
        for (int i = 1; i <= 100 && pos < end && (fontName == null || scale == 0 || encoding == null || charStrings == null); i++) {
            int pos2;
            // Takes the name after the next slash, up to whitespace: "/FontName /Abc def" yields
            // "Abc". Running past the data leaves fontName null.
            if (fontName == null && matchesAt(pos, "/FontName")) {
                int j = pos + 9;
                try {
                    char slash;
                    do {
                        slash = charAt(j);
                        ++j;
                    } while (slash != '/');
                    for (pos2 = j; ; ++pos2) {
                        char c = charAt(pos2);
                        if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                            break;
                        }
                    }
                    this.fontName = readString(j, pos2 - j);
                } catch (FoFiBoundsException e) {
                    this.fontName = null;
                }
                pos = skipLine(pos);
            } else if (scale == 0 && matchesAt(pos, "/FontMatrix")) {
                pos2 = skipLine(pos);
                pos += 11;
                try {
                    parsePos = pos;
                    parseLimit = pos2;
                    tok = readToken();

                    double d = Double.parseDouble(tok);
                    if (d > 0) {
                        scale = (float) (1.0 / d);
                    }
                } catch (Exception e) {
                }
                pos = pos2;
            } else if ((encoding == null) && (matchesAt(pos, "/Encoding StandardEncoding def"))) {
                // No copy is made, so the array getEncoding returns is then the shared
                // StandardEncodings table itself.
                encoding = StandardEncodings.STANDARD_ENCODING;
            } else {
                // Fills a 256-slot table from lines such as "dup 65 /A put", which sets slot 65 to
                // "A"; slots that no line names stay null.
                if ((encoding == null) && (matchesAt(pos, "/Encoding 256 array"))) {
                    encoding = new String[256];
                    for (int j = 0; j < 256; j++) {
                        encoding[j] = null;
                    }
                    pos = skipLine(pos);

                    // Reads at most 300 lines and stops at a line whose second token is "def",
                    // such as "readonly def", or at the last line of the data. A malformed number
                    // skips just that line.
                    for (int j = 0; (j < 300) && (pos < this.end); j++, pos = pos2) {
                        pos2 = skipLine(pos);
                        if (pos2 >= this.end) {
                            break;
                        }
                        try {
                            parsePos = pos;
                            parseLimit = pos2;
                            tok = readToken();

                            if ((tok != null) && (tok.equals("dup"))) {
                                tok = readToken();
                                int code;
                                // A code written as "8#" followed by digits is read in base 8, so
                                // "8#101" gives 65.
                                if ((tok.length() > 2) && (tok.charAt(0) == '8') && (tok.charAt(1) == '#')) {
                                    code = Integer.parseInt(tok.substring(2), 8);
                                } else {
                                    code = Integer.parseInt(tok);
                                }
                                // Codes of 256 and above are ignored.
                                if (code < 256) {
                                    tok = readToken();
                                    if ((tok != null) && (tok.startsWith("/"))) {
                                        encoding[code] = tok.substring(1);
                                    }
                                }
                            } else {
                                tok = readToken();
                                if ((tok != null) && (tok.equals("def"))) break;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                } else if (matchesAt(pos, "currentfile eexec")) {
                    // decrypt the eexec-encrypted private dictionary
                    pos += (pfb ? 24 : 18);
                    // Decrypts everything from here to the end of the data into eexec with a
                    // running key. pos has first been moved past the marker line: 18 bytes, or 24
                    // when pfb is set.
                    int eexecSize = this.end - pos;
                    byte[] eexec = new byte[eexecSize];
                    int k = 55665;
                    int eexecLen = 0;
                    for (int c = 0; c < eexecSize; c++) {
                        char cipher;
                        try {
                            cipher = charAt(pos);
                        } catch (FoFiBoundsException fbe) {
                            // A failed read zeroes eexecLen, so no private dictionary is parsed at
                            // all.
                            eexecLen = 0;
                            break;
                        }
                        pos++;
                        // Each plain byte is the cipher byte XORed with the key shifted right 8
                        // bits, and only the low byte survives the cast. The key then advances
                        // from the cipher byte, so bytes must be handled strictly in order.
                        eexec[eexecLen] = (byte) (cipher ^ k >> 8);
                        eexecLen++;
                        k = (cipher + k) * 52845 + 22719;
                    }
                    if (eexecLen > 0) {
                        boolean done = false;
                        // The first 4 decrypted bytes are skipped, and lenIV stays 4 until the
                        // dictionary sets it.
                        int eexecPos = 4;
                        int lenIV = 4;
                        try {
                        // Walks the decrypted dictionary line by line until done. Any index past
                        // the buffer throws ArrayIndexOutOfBoundsException, and the catch turns
                        // that into the end of the scan, keeping whatever was stored already.
                        while (!done) {
                            // A line whose first byte is 37 is passed over whole. Once charStrings
                            // exists, a line starting with the three bytes tested next ends the
                            // scan.
                            if (eexec[eexecPos] != 37) {
                                if ((charStrings != null) && (eexec[eexecPos] == 101)
                                        && (eexec[(eexecPos + 1)] == 110) && (eexec[(eexecPos + 2)] == 100)) {
                                    done = true;
                                } else {
                                    boolean line = false;
                                    int len;
                                    // Looks at each token on the line in turn; line turns true
                                    // once a key is handled, which sends control to the next line.
                                    while ((0 < (len = tokenLength(eexec, eexecPos, eexecLen))) && (!line) && (!done)) {
                                        // Only tokens starting with byte 47 are compared against
                                        // the three keys; other tokens are stepped over.
                                        if (eexec[eexecPos] == 47) {
                                            if ((eexec[(eexecPos + 1)] == 108) && (eexec[(eexecPos + 2)] == 101)
                                                    && (eexec[(eexecPos + 3)] == 110) && (eexec[(eexecPos + 4)] == 73)
                                                    && (eexec[(eexecPos + 5)] == 86)) {
                                                // /lenIV
                                                eexecPos = skipSpaces(eexec, eexecPos + (1 + len), eexecLen);
                                                len = tokenLength(eexec, eexecPos, eexecLen);
                                                if (0 < len) {
                                                    // Accepts "-1" or an unsigned decimal from 0 to 4;
                                                    // any other value ends the private-dictionary scan.
                                                    int n = ((len == 2) && (eexec[eexecPos] == '-') && (eexec[(eexecPos + 1)] == '1'))
                                                            ? -1 : parseDecimal(eexec, eexecPos, len);
                                                    if ((n != -32001) && (n >= -1) && (n <= 4)) {
                                                        lenIV = n;
                                                    } else {
                                                        done = true;
                                                    }
                                                }
                                                line = true;
                                            } else if ((eexec[(eexecPos + 1)] == 83) && (eexec[(eexecPos + 2)] == 117)
                                                    && (eexec[(eexecPos + 3)] == 98) && (eexec[(eexecPos + 4)] == 114)
                                                    && (eexec[(eexecPos + 5)] == 115)) {
                                                // /Subrs
                                                eexecPos = skipSpaces(eexec, eexecPos + (1 + len), eexecLen);
                                                len = tokenLength(eexec, eexecPos, eexecLen);
                                                if (0 < len) {
                                                    int n = parseDecimal(eexec, eexecPos, len);
                                                    if ((n != -32001) && (n >= 0)) {
                                                        // Each following entry line holds a three-byte lead
                                                        // token, an index, a byte size and one more token.
                                                        // The data starts one separator byte after that last
                                                        // token. So an index of 5 and size of 23 store the
                                                        // next 23 bytes, decrypted, as subrs[5].
                                                        subrs = new byte[n][];
                                                        eexecPos = skipEol(eexec, eexecPos, eexecLen);
                                                        boolean more = true;
                                                        for (int i2 = 0; (i2 < n) && more; i2++) {
                                                            len = tokenLength(eexec, eexecPos, eexecLen);
                                                            // A line whose lead token is not the three tested
                                                            // bytes ends the list early, so n is only an upper
                                                            // bound on entries read.
                                                            if ((len == 3) && (eexec[eexecPos] == 100)
                                                                    && (eexec[(eexecPos + 1)] == 117) && (eexec[(eexecPos + 2)] == 112)) {
                                                                eexecPos += 3;
                                                                int idxPos = skipSpaces(eexec, eexecPos, eexecLen);
                                                                int idxLen = tokenLength(eexec, idxPos, eexecLen);
                                                                int idx = parseDecimal(eexec, idxPos, idxLen);
                                                                eexecPos = skipSpaces(eexec, idxPos + idxLen, eexecLen);
                                                                len = tokenLength(eexec, eexecPos, eexecLen);
                                                                int size = parseDecimal(eexec, eexecPos, len);
                                                                if ((size != -32001) && (size >= 0)) {
                                                                    int start = skipSpaces(eexec, eexecPos + len, eexecLen);
                                                                    start += (1 + tokenLength(eexec, start, eexecLen));
                                                                    // An index at or beyond n is not stored, though its
                                                                    // bytes are still passed over.
                                                                    if (idx < n) {
                                                                        subrs[idx] = decrypt(eexec, start, size, lenIV);
                                                                    }
                                                                    // Moves on to the next entry unless this one ended
                                                                    // at the buffer's end. Reaching the end, or a size
                                                                    // that fails to parse, sets done and ends the whole
                                                                    // scan.
                                                                    eexecPos = skipEol(eexec, start + size, eexecLen);
                                                                    if (eexecPos != eexecLen) {
                                                                        continue;
                                                                    }
                                                                    more = false;
                                                                }
                                                                done = true;
                                                            } else {
                                                                more = false;
                                                            }
                                                        }
                                                    } else {
                                                        done = true;
                                                    }
                                                }
                                                line = true;
                                            } else if ((eexec[(eexecPos + 1)] == 67) && (eexec[(eexecPos + 2)] == 104)
                                                    && (eexec[(eexecPos + 3)] == 97) && (eexec[(eexecPos + 4)] == 114)
                                                    && (eexec[(eexecPos + 5)] == 83) && (eexec[(eexecPos + 6)] == 116)
                                                    && (eexec[(eexecPos + 7)] == 114) && (eexec[(eexecPos + 8)] == 105)
                                                    && (eexec[(eexecPos + 9)] == 110) && (eexec[(eexecPos + 10)] == 103)
                                                    && (eexec[(eexecPos + 11)] == 115)) {
                                                // /CharStrings
                                                eexecPos = skipSpaces(eexec, eexecPos + (1 + len), eexecLen);
                                                len = tokenLength(eexec, eexecPos, eexecLen);
                                                int n = parseDecimal(eexec, eexecPos, len);
                                                // Accepts a count of 0 to 1000; a larger or
                                                // unreadable count leaves charStrings null.
                                                if ((n != -32001) && (n >= 0) && (n <= 1000)) {
                                                    charStrings = new byte[n][];
                                                    this.glyphNames = new String[n];
                                                    eexecPos = skipEol(eexec, eexecPos, eexecLen);
                                                    if (eexecPos == eexecLen) {
                                                        done = true;
                                                    }
                                                    for (int i2 = 0; (i2 < n) && (!done); i2++) {
                                                        // Each entry is a name token starting with byte 47,
                                                        // a size, one more token, and then the bytes, laid
                                                        // out like the subroutine entries. "/A 40 XX "
                                                        // followed by 40 bytes stores glyph "A". Name bytes
                                                        // become chars one for one. An entry of any other
                                                        // shape, a bad size, or the buffer's end sets done.
                                                        if (eexec[eexecPos] == 47) {
                                                            eexecPos++;
                                                            int nameLen = tokenLength(eexec, eexecPos, eexecLen);
                                                            StringBuffer name = new StringBuffer(nameLen);
                                                            for (int m = 0; m < nameLen; m++) {
                                                                name.append((char) (eexec[eexecPos + m] & 0xff));
                                                            }
                                                            this.glyphNames[i2] = name.toString();
                                                            eexecPos = skipSpaces(eexec, eexecPos + nameLen, eexecLen);
                                                            len = tokenLength(eexec, eexecPos, eexecLen);
                                                            int size = parseDecimal(eexec, eexecPos, len);
                                                            if ((size != -32001) && (size >= 0)) {
                                                                int start = skipSpaces(eexec, eexecPos + len, eexecLen);
                                                                start += (1 + tokenLength(eexec, start, eexecLen));
                                                                charStrings[i2] = decrypt(eexec, start, size, lenIV);
                                                                eexecPos = skipEol(eexec, start + size, eexecLen);
                                                                if (eexecPos != eexecLen) {
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                        done = true;
                                                    }
                                                }
                                                // The scan always ends after the CharStrings key,
                                                // whether or not its entries were read.
                                                done = true;
                                            } else {
                                                line = true;
                                            }
                                        }
                                        // Steps to the next token only when no key was handled on
                                        // this line.
                                        if (!line) {
                                            eexecPos = skipSpaces(eexec, eexecPos + len, eexecLen);
                                        }
                                    }
                                }
                            }
                            // Moves to the next line; reaching the end of the buffer finishes the
                            // scan.
                            eexecPos = skipEol(eexec, eexecPos, eexecLen);
                            if (eexecPos == eexecLen) done = true;
                        }
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                    }
                } else {
                    // Lines that match no key are skipped whole.
                    pos = skipLine(pos);
                }
            }
        }
        if (scale == 0) {
            scale = 1000.0F;
        }
        // Glyph tables are sized here only when CharStrings were found; otherwise this class never
        // sets glyphCount or the path arrays.
        if (charStrings != null) {
            allocateGlyphs();
        }
        parsed = true;
    }

    /**
     * Interprets one decrypted charstring into a path. With reset true, it starts a fresh Path and
     * clears all interpreter state. With reset false, it appends to the given path:
     * startFromOrigin false then clears the stack and moves the current point to (left, bottom),
     * and true keeps every field, as a subroutine call needs. Operators read their operands from
     * the bottom of the stack, stack[0] upward.
     */
    private Path buildGlyphPath(byte[] str, int strLen, byte[][] subrs,
                                boolean reset, boolean startFromOrigin, Path path, int left, int bottom) {
        int i = 0;
        int m = 0;
        int k = 0;
        Path fill = null;
        if (reset) {
            fill = new Path();
            this.callDepth = 0;
            this.stackSize = 0;
            this.pathOpen = false;
            this.currentX = 0;
            this.currentY = 0;
            this.subpathStartX = (this.subpathStartY = 0);
            this.inHint = false;
        } else {
            fill = path;

            if (!startFromOrigin) {
                this.stackSize = 0;
                this.pathOpen = false;
                this.currentX = (this.subpathStartX = left);
                this.currentY = (this.subpathStartY = bottom);
                this.inHint = false;
            }
        }
        try {

            // Each byte starts either a number, which becomes a fresh Type1Token, or an operator.
            for (m = 0; m < strLen; ) {
                int b = str[(m++)] & 0xFF;
                Type1Token token = new Type1Token((byte) 0);
                token.isNumber = true;
                // One-byte numbers: 32 to 246 map to -107 to 107 by subtracting 139.
                if ((b >= 32) && (b <= 246)) {
                    token.value = (b - 139);
                } else if ((b >= 247) && (b <= 250)) {
                    // Two-byte positives are (b - 247) * 256 + next + 108, so 247 followed by 0
                    // gives 108 and 250 followed by 255 gives 1131.
                    token.value = ((b - 247 << 8) + (str[(m++)] & 0xFF) + 108);
                } else if ((b >= 251) && (b <= 254)) {
                    // The same scheme for negatives: 251 followed by 0 gives -108, and 254
                    // followed by 255 gives -1131.
                    token.value = (-(b - 251 << 8) - (str[(m++)] & 0xFF) - 108);
                } else if (b == 255) {
                    // The four following bytes form a big-endian signed 32-bit value.
                    token.value = ((str[m] & 0xFF) << 24 | (str[(m + 1)] & 0xFF) << 16
                            | (str[(m + 2)] & 0xFF) << 8 | (str[(m + 3)] & 0xFF));

                    m += 4;
                } else {
                    // Byte 12 combines with the next byte as 3072 + that byte (12 * 256 = 3072),
                    // giving escaped operators their own case numbers; 12 followed by 12 becomes
                    // case 3084.
                    if (b == 12) {
                        token.isNumber = false;
                        b = (char) (3072 + (str[(m++)] & 0xFF));
                    } else {
                        token.isNumber = false;
                    }
                    token.opcode = b;
                }

                // When the stack is full the token is dropped, so the check below still sees the
                // previous top entry.
                if (this.stackSize < this.stack.length) {
                    this.stack[(this.stackSize++)] = token;
                }
                // Only an operator triggers execution; it is popped first, which leaves its
                // operands below it.
                if (!this.stack[(this.stackSize - 1)].isNumber) {
                    token = this.stack[(--this.stackSize)];
                    switch (token.opcode) {
                        // Operators 1 and 3 only discard their operands and draw nothing.
                        case 1:
                            this.stackSize = 0;
                            break;
                        case 3:

                            this.stackSize = 0;
                            break;

                        // Unless inHint is set, an open subpath is closed back to its start. Then
                        // currentY moves by stack[0] and, outside hint mode, becomes the new
                        // subpath start. Cases 21 and 22 follow the same steps for both axes and
                        // for x alone.
                        case 4:
                            if ((this.pathOpen) && (!this.inHint)) {
                                if ((this.currentX != this.subpathStartX) || (this.currentY != this.subpathStartY)) {
                                    fill.lineTo(this.subpathStartX, this.subpathStartY);
                                }
                                this.pathOpen = false;
                            }
                            this.currentY += this.stack[0].value;
                            if (!this.inHint) {
                                this.subpathStartX = this.currentX;
                                this.subpathStartY = this.currentY;
                            }
                            this.stackSize = 0;
                            break;
                        // Relative line by (stack[0], stack[1]). A moveTo to the current point
                        // comes first when no subpath is open, as in every drawing case.
                        case 5:
                            if (!this.pathOpen) {
                                fill.moveTo(this.currentX, this.currentY);
                                this.pathOpen = true;
                            }
                            this.currentX += this.stack[0].value;
                            this.currentY += this.stack[1].value;

                            fill.lineTo(this.currentX, this.currentY);

                            this.stackSize = 0;
                            break;
                        // Horizontal line by stack[0]; a zero length adds no segment, though the
                        // moveTo may still be issued. Case 7 does the same vertically.
                        case 6:
                            if (!this.pathOpen) {
                                fill.moveTo(this.currentX, this.currentY);
                                this.pathOpen = true;
                            }
                            if (this.stack[0].value != 0) {
                                this.currentX += this.stack[0].value;
                                fill.lineTo(this.currentX, this.currentY);
                            }
                            this.stackSize = 0;
                            break;
                        case 7:
                            if (!this.pathOpen) {
                                fill.moveTo(this.currentX, this.currentY);
                                this.pathOpen = true;
                            }
                            if (this.stack[0].value != 0) {
                                this.currentY += this.stack[0].value;
                                fill.lineTo(this.currentX, this.currentY);
                            }
                            this.stackSize = 0;
                            break;
                        // Relative curve in which each point is offset from the one before. From
                        // (0,0) with operands 10 0 20 10 0 20, the controls are (10,0) and (30,10)
                        // and the end is (30,30).
                        case 8: {
                            if (!this.pathOpen) {
                                fill.moveTo(this.currentX, this.currentY);
                                this.pathOpen = true;
                            }
                            int x1 = this.currentX + this.stack[0].value;
                            int y1 = this.currentY + this.stack[1].value;
                            k = x1 + this.stack[2].value;
                            i = y1 + this.stack[3].value;
                            this.currentX = (k + this.stack[4].value);
                            this.currentY = (i + this.stack[5].value);

                            fill.cubicTo(x1, y1, k, i, this.currentX, this.currentY);

                            this.stackSize = 0;
                            break;
                        }
                        // Closes the subpath with a line back to its start unless the current
                        // point is already there. Either way, the next drawing case opens a new
                        // subpath with moveTo. Case 14 does the same.
                        case 9:
                            if (this.pathOpen) {
                                if ((this.currentX != this.subpathStartX) || (this.currentY != this.subpathStartY)) {
                                    fill.lineTo(this.subpathStartX, this.subpathStartY);
                                    this.pathOpen = false;
                                } else {
                                    this.pathOpen = false;
                                }
                            }
                            this.stackSize = 0;
                            break;
                        // Pops a subroutine number and draws that subroutine into the same path
                        // with all state kept. A missing or out-of-range number, or reaching
                        // MAX_CALL_DEPTH, skips the call but still consumes the number.
                        case 10:
                            if (this.stackSize > 0) {
                                b = this.stack[(--this.stackSize)].value;
                                if ((subrs != null) && (b >= 0) && (b < subrs.length) && (subrs[b] != null)
                                        && (this.callDepth < MAX_CALL_DEPTH)) {
                                    this.callDepth++;
                                    try {
                                        buildGlyphPath(subrs[b], subrs[b].length, subrs, false, true, fill, 0, 0);
                                    } finally {
                                        this.callDepth--;
                                    }
                                }
                            }

                            break;
                        // Does nothing; a subroutine ends when its bytes run out.
                        case 11:
                            break;
                        // Adds stack[0] to currentX only and draws nothing.
                        case 13:
                            this.currentX += this.stack[0].value;
                            this.stackSize = 0;
                            break;
                        case 14:
                            if (this.pathOpen) {
                                if ((this.currentX != this.subpathStartX) || (this.currentY != this.subpathStartY)) {
                                    fill.lineTo(this.subpathStartX, this.subpathStartY);
                                    this.pathOpen = false;
                                } else {
                                    this.pathOpen = false;
                                }
                            }
                            this.stackSize = 0;
                            break;
                        case 21:
                            if ((this.pathOpen) && (!this.inHint)) {
                                if ((this.currentX != this.subpathStartX) || (this.currentY != this.subpathStartY)) {
                                    fill.lineTo(this.subpathStartX, this.subpathStartY);
                                }
                                this.pathOpen = false;
                            }
                            this.currentX += this.stack[0].value;
                            this.currentY += this.stack[1].value;
                            if (!this.inHint) {
                                this.subpathStartX = this.currentX;
                                this.subpathStartY = this.currentY;
                            }
                            this.stackSize = 0;
                            break;
                        case 22:
                            if ((this.pathOpen) && (!this.inHint)) {
                                if ((this.currentX != this.subpathStartX) || (this.currentY != this.subpathStartY)) {
                                    fill.lineTo(this.subpathStartX, this.subpathStartY);
                                }
                                this.pathOpen = false;
                            }
                            this.currentX += this.stack[0].value;
                            if (!this.inHint) {
                                this.subpathStartX = this.currentX;
                                this.subpathStartY = this.currentY;
                            }
                            this.stackSize = 0;
                            break;

                        // The first control point shares x with the current point, and the end
                        // shares y with the second control point. Case 31 does the reverse.
                        case 30: {
                            if (!this.pathOpen) {
                                fill.moveTo(this.currentX, this.currentY);
                                this.pathOpen = true;
                            }
                            int x1 = this.currentX;
                            int y1 = this.currentY + this.stack[0].value;
                            k = x1 + this.stack[1].value;
                            i = y1 + this.stack[2].value;
                            this.currentX = (k + this.stack[3].value);
                            this.currentY = i;

                            fill.cubicTo(x1, y1, k, i, this.currentX, this.currentY);
                            this.stackSize = 0;
                            break;
                        }
                        case 31: {
                            if (!this.pathOpen) {
                                fill.moveTo(this.currentX, this.currentY);
                                this.pathOpen = true;
                            }
                            int x1 = this.currentX + this.stack[0].value;
                            int y1 = this.currentY;
                            k = x1 + this.stack[1].value;
                            i = y1 + this.stack[2].value;
                            this.currentX = k;
                            this.currentY = (i + this.stack[3].value);

                            fill.cubicTo(x1, y1, k, i, this.currentX, this.currentY);
                            this.stackSize = 0;
                            break;
                        }
                        // Divides the second value from the top by the top one, truncating toward
                        // zero, and leaves one value: 100 3 leaves 33. A zero divisor gives 0
                        // instead of throwing. With fewer than two values the index throws, which
                        // ends decoding.
                        case 3084:
                            if (this.stack[(this.stackSize - 1)].value != 0) {
                                this.stack[(this.stackSize - 2)].value /= this.stack[(this.stackSize - 1)].value;
                            } else {
                                this.stack[(this.stackSize - 2)].value = 0;
                            }
                            this.stackSize -= 1;
                            break;

                        // Sets the current point absolutely from stack[0] and stack[1], without
                        // drawing.
                        case 3105:
                            this.currentX = this.stack[0].value;
                            this.currentY = this.stack[1].value;
                            this.stackSize = 0;
                            break;

                        case 3078: {
                            // accented character: base glyph, then accent offset by adx - asb, ady
                            int x = this.currentX;
                            // The top five values are taken in order as asb, adx, ady, bchar and
                            // achar; findGlyphIndex turns the last two into glyph indexes.
                            int asb = this.stack[(this.stackSize - 5)].value;
                            int adx = this.stack[(this.stackSize - 4)].value;
                            int ady = this.stack[(this.stackSize - 3)].value;
                            int bchar = this.stack[(this.stackSize - 2)].value;
                            int achar = this.stack[(this.stackSize - 1)].value;
                            // The base glyph is drawn with the current point reset to (0,0). The
                            // accent is drawn from (x + adx - asb, ady), where x is currentX when
                            // this operator ran: x 50, adx 200 and asb 30 put it at (220, ady).
                            // Only indexes above 0 are drawn, and neither is drawn at
                            // MAX_CALL_DEPTH.
                            if (this.callDepth < MAX_CALL_DEPTH) {
                                this.callDepth++;
                                try {
                                    int baseIndex = findGlyphIndex(bchar);
                                    if (0 < baseIndex) {
                                        byte[] charstr = charStrings[baseIndex];
                                        buildGlyphPath(charstr, charstr.length, subrs, false, false, fill, 0, 0);
                                    }
                                    int accentIndex = findGlyphIndex(achar);
                                    if (0 < accentIndex) {
                                        byte[] charstr = charStrings[accentIndex];
                                        buildGlyphPath(charstr, charstr.length, subrs, false, false, fill, x + adx - asb, ady);
                                    }
                                } finally {
                                    this.callDepth--;
                                }
                            }
                            this.stackSize = 0;
                            break;
                        }
                        // Adds both operands to the current point without drawing.
                        case 3079:
                            this.currentX += this.stack[0].value;
                            this.currentY += this.stack[1].value;
                            this.stackSize = 0;
                            break;
                        // These three escaped operators only clear the stack.
                        case 3072:
                        case 3073:
                        case 3074:
                            this.stackSize = 0;
                            break;
                        case 3088:

                            // With at least five values and a top of 0, the top is dropped and two
                            // lower slots are overwritten with the current point. A line is drawn
                            // to it, and inHint is cleared. Otherwise two values are dropped, and
                            // a top below 3 turns inHint on.
                            if ((this.stackSize >= 5) && (this.stack[(this.stackSize - 1)].value == 0)) {
                                this.stackSize -= 1;
                                this.stack[(this.stackSize - 4)].value = this.currentX;
                                this.stack[(this.stackSize - 3)].value = this.currentY;
                                fill.lineTo(this.currentX, this.currentY);

                                this.inHint = false;
                            } else {
                                if ((this.stackSize >= 2) && (this.stack[(this.stackSize - 1)].value < 3)) {
                                    this.stackSize -= 2;
                                    this.inHint = true;
                                } else {
                                    this.stackSize -= 2;
                                }
                            }

                            break;
                        // Drops one value and nothing else.
                        case 3089:

                            this.stackSize -= 1;

                            break;
                        // Any other operator clears the stack.
                        default:
                            this.stackSize = 0;
                    }


                }
            }


        } catch (ArrayIndexOutOfBoundsException fbe) {
        }

        // Only a top-level call turns an empty path into null; nested calls return the shared path
        // they drew into.
        return (reset) && (fill.isEmpty()) ? null : fill;
    }


    /**
     * Builds the outline for one glyph index into glyphPaths[code]. It does not call parse itself,
     * so it depends on an earlier getter call having filled charStrings.
     */
    @Override
    public final void loadGlyph(int code) {
        try {
            // Codes at or past glyphCount are ignored. A negative code throws, and the catch below
            // swallows that as it does any failure during building, leaving that glyph's entries
            // unset.
            if (code < glyphCount) {
                if (charStrings != null) {
                    byte[] charstr = charStrings[code];
                    if (charstr != null) {
                        // The stored path is null when the charstring draws nothing.
                        Path path = buildGlyphPath(charstr, charstr.length, subrs, true, false, null, 0, 0);
                        glyphPaths[code] = path;
                    }
                }
                // The glyph is marked defined even when its charstring is null, so a slot with no
                // outline still counts as loaded.
                glyphDefined[code] = true;
            }
        } catch (Exception e) {
        }
    }
}
