/*
 * fill shifts source bytes into a bit buffer, and decode matches codes of growing length against a
 * table. readRun adds makeup codes to a terminating code. decodeRow turns one encoded row into
 * codingLine, the positions where the colour changes, using refLine (a copy of the previous row's
 * positions) for two-dimensional codes. packRow then packs that into row, which read and peek hand
 * out byte by byte, while readEncodedLength hands out the positions instead. codingLine carries
 * over from row to row as the next reference.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.HashMap;

/**
 * Decodes CCITTFaxDecode data (ITU-T T.4 and T.6): /K below 0 is pure two-dimensional coding
 * (Group 4), 0 is one-dimensional (Group 3), above 0 mixes both with a tag bit after each EOL.
 * Rows are handed out packed eight pixels a byte; a black pixel is a 0 bit unless /BlackIs1.
 */
final class FaxDecoder extends FilterStream {
    /**
     * Mode values kept apart from the vertical offsets -3 to 3 that share the MODES table; NONE
     * means no code matched within the longest length, and END that the data ran out.
     */
    private static final int PASS = 100;
    private static final int HORIZONTAL = 101;
    private static final int EOL = 102;
    private static final int NONE = -1;
    private static final int END = -2;

    private static final HashMap<Integer, Integer> MODES = new HashMap<>();

    static {
        // Vertical modes map to the offset a1 - b1 (from -3 to 3).
        MmrCodes.put(MODES, "1", 0);
        MmrCodes.put(MODES, "011", 1);
        MmrCodes.put(MODES, "000011", 2);
        MmrCodes.put(MODES, "0000011", 3);
        MmrCodes.put(MODES, "010", -1);
        MmrCodes.put(MODES, "000010", -2);
        MmrCodes.put(MODES, "0000010", -3);
        MmrCodes.put(MODES, "0001", PASS);
        MmrCodes.put(MODES, "001", HORIZONTAL);
        MmrCodes.put(MODES, "000000000001", EOL);
    }


    private final int k;
    private final boolean endOfLine;
    private final boolean byteAlign;
    private final int columns;
    private final int rows;
    private final boolean endOfBlock;
    final boolean blackIs1;

    /**
     * Unused bits sit in the low bitCount bits, oldest highest, and each peek masks off the stale
     * bits above. Since fill stops once enough bits are buffered and no read needs more than 13,
     * bitCount stays at 20 or below.
     */
    private long bitBuffer;
    private int bitCount;
    private boolean sourceDone;
    /**
     * Colour changes of the row being decoded: even entries end a white run and odd ones a black
     * run, and codingPos indexes the last entry. For 8 columns, 3 white then 5 black gives 3, 8.
     */
    private int[] codingLine;
    /**
     * The previous row's changes, then the width repeated, so lookups just past the last change
     * still read the width.
     */
    private int[] refLine;
    private int codingPos;
    private int rowsDone;
    boolean eof;
    /** Rows handed out as runs by readEncodedLength; the caller counts them. */
    int rowsRead;
    /** The row last read by readEncodedLength: 0, then each colour change, ending at the width. */
    final short[] lastRow;
    private final byte[] row;
    private int rowPos;
    private int rowLen;

    public FaxDecoder(PdfStream stream, int k, boolean endOfLine, boolean encodedByteAlign, int columns, int rows,
                      boolean endOfBlock, boolean blackIs1) {
        super(stream);
        this.k = k;
        this.endOfLine = endOfLine;
        this.byteAlign = encodedByteAlign;
        this.columns = Math.max(1, columns);
        this.rows = rows;
        this.endOfBlock = endOfBlock;
        this.blackIs1 = blackIs1;
        this.row = new byte[(this.columns + 7) / 8];
        this.codingLine = new int[this.columns + 2];
        this.refLine = new int[this.columns + 3];
        this.lastRow = new short[this.columns + 3];
        // With codingLine[0] at the width, the first row's reference comes out as one white run
        // across the row.
        initLines();
    }

    private void initLines() {
        this.codingLine[0] = this.columns;
        this.codingPos = 0;
    }

    private boolean fill(int n) {
        while (this.bitCount < n && !this.sourceDone) {
            int b = this.source.read();
            if (b == -1) {
                this.sourceDone = true;
                break;
            }
            this.bitBuffer = (this.bitBuffer << 8) | b;
            this.bitCount += 8;
        }
        return this.bitCount >= n;
    }

    /** The next n bits, zeros past the end of the data. */
    private int peekBits(int n) {
        fill(n);
        // With fewer than n bits left, zeros fill the low end, so 3 remaining bits 101 read as 5
        // bits give 10100.
        if (this.bitCount >= n) {
            return (int) ((this.bitBuffer >> (this.bitCount - n)) & ((1L << n) - 1));
        }
        return (int) ((this.bitBuffer << (n - this.bitCount)) & ((1L << n) - 1));
    }

    private void eatBits(int n) {
        this.bitCount = Math.max(0, this.bitCount - n);
    }

    /**
     * The codes are prefix-free, so trying lengths shortest first stops at the one code that fits.
     * A code cut off by the end of the data gives END rather than zero padding.
     */
    private int decode(HashMap<Integer, Integer> table, int maxLength) {
        if (!fill(1)) {
            return END;
        }
        for (int length = 1; length <= maxLength; length++) {
            if (!fill(length) && this.bitCount < length) {
                return END;
            }
            Integer value = table.get((length << 16) | peekBits(length));
            if (value != null) {
                eatBits(length);
                return value;
            }
        }
        return NONE;
    }

    /** A run: makeup codes followed by one terminating code. */
    private int readRun(boolean black) {
        // Codes of 64 and up are makeup codes and the run goes on, and the first code below 64
        // ends it. So makeup 128 then terminating 5 give 133, and NONE or END passes up unchanged.
        int total = 0;
        while (true) {
            int code = decode(black ? MmrCodes.BLACK : MmrCodes.WHITE, 13);
            if (code < 0) {
                return code;
            }
            total += code;
            if (code < 64) {
                return total;
            }
        }
    }

    /**
     * Records a1 as the end of a run of the given colour (1 is black). A position not right of the
     * last change adds nothing, and a colour equal to the last entry's moves that entry out
     * instead of opening one. So white 3, black 0, white 2 leaves the single entry 5.
     */
    private void addPixels(int a1, int blackPixels) {
        if (a1 > this.codingLine[this.codingPos]) {
            if (a1 > this.columns) {
                PdfLog.logError(getObjectNumber(), "CCITTFax row is wrong length (" + a1 + ")");
                a1 = this.columns;
            }
            if (((this.codingPos & 1) ^ blackPixels) != 0) {
                this.codingPos++;
            }
            this.codingLine[this.codingPos] = a1;
        }
    }

    /**
     * For left offsets a1 may lie before changes already recorded: codingPos backs up past each
     * one beyond a1, and a1, clamped to 0, is written in place.
     */
    private void addPixelsNeg(int a1, int blackPixels) {
        if (a1 > this.codingLine[this.codingPos]) {
            addPixels(a1, blackPixels);
        } else if (a1 < this.codingLine[this.codingPos]) {
            if (a1 < 0) {
                PdfLog.logError(getObjectNumber(), "Invalid CCITTFax code");
                a1 = 0;
            }
            while (this.codingPos > 0 && a1 < this.codingLine[this.codingPos - 1]) {
                this.codingPos--;
            }
            this.codingLine[this.codingPos] = a1;
        }
    }

    /**
     * Steps two entries at a time, keeping the colour of the change refPos points at, until that
     * change lies right of the current position or reaches the width.
     */
    private void skipRef(int[] refPos) {
        while (this.refLine[refPos[0]] <= this.codingLine[this.codingPos] && this.refLine[refPos[0]] < this.columns) {
            refPos[0] += 2;
        }
    }

    /** Decodes the next row into row; false at the end of the data. */
    private boolean decodeRow() {
        if (this.eof || (this.rows > 0 && this.rowsDone >= this.rows)) {
            return false;
        }
        // Bits arrive in whole bytes, so bitCount % 8 is what is left of the current byte;
        // dropping it starts the row on a byte boundary.
        if (this.byteAlign && this.k < 0) {
            eatBits(this.bitCount % 8);
        }
        // EOL codes (after fill bits) may stand before a row; two in a row end the data.
        boolean gotEol = false;
        while (fill(12) || this.bitCount > 0) {
            int code = peekBits(12);
            if (code == 1) {
                eatBits(12);
                if (gotEol && this.endOfBlock) {
                    this.eof = true;
                    return false;
                }
                gotEol = true;
                continue;
            }
            // A zero bit where an EOL may follow is fill and is dropped bit by bit; elsewhere
            // leading zeros stay, as many codes begin with them.
            if (code == 0 && (this.endOfLine || this.byteAlign || gotEol)) {
                eatBits(1);
                continue;
            }
            break;
        }
        if (!fill(1)) {
            this.eof = true;
            return false;
        }
        boolean twoD = this.k < 0;
        // With K above 0, a tag bit of 1 marks a one-dimensional row and 0 a two-dimensional one.
        if (this.k > 0) {
            twoD = peekBits(1) == 0;
            eatBits(1);
        }
        int[] refPos = {0};
        if (twoD) {
            // Copies the previous row's changes up to the first at the width, then the width two
            // or three times (capped at the array end), so reads at refPos + 1 stay in the list.
            int i = 0;
            for (; this.codingLine[i] < this.columns; i++) {
                this.refLine[i] = this.codingLine[i];
            }
            this.refLine[i] = this.columns;
            this.refLine[i + 1] = this.columns;
            this.refLine[Math.min(i + 2, this.refLine.length - 1)] = this.columns;
        }
        this.codingLine[0] = 0;
        this.codingPos = 0;
        int blackPixels = 0;
        while (this.codingLine[this.codingPos] < this.columns) {
            if (!twoD) {
                int run = readRun(blackPixels != 0);
                if (run < 0) {
                    return endRow(run == END);
                }
                addPixels(this.codingLine[this.codingPos] + run, blackPixels);
                blackPixels ^= 1;
                continue;
            }
            int mode = decode(MODES, 12);
            // Pass mode: the current colour runs on to b2, the change after b1, and refPos moves
            // past both unless b2 is the width.
            if (mode == PASS) {
                addPixels(this.refLine[refPos[0] + 1], blackPixels);
                if (this.refLine[refPos[0] + 1] < this.columns) {
                    refPos[0] += 2;
                }
            } else if (mode == HORIZONTAL) {
                // Horizontal mode: two runs, the current colour then the other, so the colour in
                // force is unchanged afterwards.
                int run1 = readRun(blackPixels != 0);
                int run2 = run1 < 0 ? run1 : readRun(blackPixels == 0);
                if (run1 < 0 || run2 < 0) {
                    return endRow(run1 == END || run2 == END);
                }
                addPixels(this.codingLine[this.codingPos] + run1, blackPixels);
                if (this.codingLine[this.codingPos] < this.columns) {
                    addPixels(this.codingLine[this.codingPos] + run2, blackPixels ^ 1);
                }
                skipRef(refPos);
            } else if (mode >= -3 && mode <= 3) {
                if (mode >= 0) {
                    addPixels(this.refLine[refPos[0]] + mode, blackPixels);
                } else {
                    addPixelsNeg(this.refLine[refPos[0]] + mode, blackPixels);
                }
                blackPixels ^= 1;
                if (this.codingLine[this.codingPos] < this.columns) {
                    // A left offset lands before b1, so the search for the next b1 restarts one
                    // entry back when there is one, and skipRef moves on from there.
                    if (mode < 0 && refPos[0] > 0) {
                        refPos[0]--;
                    } else {
                        refPos[0]++;
                    }
                    skipRef(refPos);
                }
            } else {
                // EOL (end of block), the end of the data, or a bad code end the row here.
                if (mode == NONE) {
                    PdfLog.logError(getObjectNumber(), "Bad 2D code in CCITTFax stream");
                }
                return endRow(true);
            }
        }
        packRow();
        this.rowsDone++;
        return true;
    }

    /** Decodes the next row into lastRow and returns how many entries it holds, or -1 at the end. */
    final int readEncodedLength() {
        if (!decodeRow()) {
            return -1;
        }
        // lastRow holds 0 and then each change, codingPos + 2 entries: 3 white then 5 black in 8
        // columns give 0, 3, 8 and a return of 3. Clearing rowLen makes the next read decode a
        // fresh row.
        this.lastRow[0] = 0;
        for (int i = 0; i <= this.codingPos; i++) {
            this.lastRow[i + 1] = (short) Math.min(this.codingLine[i], this.columns);
        }
        this.rowLen = 0;
        return this.codingPos + 2;
    }

    /** A row cut short: what was decoded is padded with white and handed out, then the data ends. */
    private boolean endRow(boolean atEnd) {
        // Padding with white extends a trailing white run or adds one after a black run. Setting
        // eof makes the next decodeRow return false.
        boolean started = this.codingPos > 0 || this.codingLine[0] > 0;
        addPixels(this.columns, 0);
        this.eof = true;
        if (!started && atEnd) {
            return false;
        }
        packRow();
        this.rowsDone++;
        return true;
    }

    private void packRow() {
        // Pixel x sits in byte x / 8 under the mask 0x80 >> (x % 8), so pixel 10 is byte 1, mask
        // 0x20.
        java.util.Arrays.fill(this.row, (byte) 0);
        int start = 0;
        for (int i = 0; i <= this.codingPos && start < this.columns; i++) {
            int end = Math.min(this.codingLine[i], this.columns);
            boolean black = (i & 1) == 1;
            if (black == this.blackIs1) {
                // Set bits: white when black is 0, black when /BlackIs1.
                for (int x = start; x < end; x++) {
                    this.row[x >> 3] |= (byte) (0x80 >> (x & 7));
                }
            }
            start = end;
        }
        if (start < this.columns && !this.blackIs1) {
            for (int x = start; x < this.columns; x++) {
                this.row[x >> 3] |= (byte) (0x80 >> (x & 7));
            }
        }
        this.rowPos = 0;
        this.rowLen = this.row.length;
    }

    @Override
    public final int read() {
        int c = peek();
        if (c != -1) {
            this.rowPos++;
        }
        return c;
    }

    @Override
    public final int peek() {
        if (this.rowPos >= this.rowLen && !decodeRow()) {
            return -1;
        }
        return this.row[this.rowPos] & 0xFF;
    }

    @Override
    public final void reset() {
        this.source.reset();
        this.bitBuffer = 0;
        this.bitCount = 0;
        this.sourceDone = false;
        this.rowsDone = 0;
        this.eof = false;
        this.rowPos = 0;
        this.rowLen = 0;
        initLines();
    }
}
