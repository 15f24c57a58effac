/*
 * Reads and writes the byte form of formula tokens on top of BinaryStream's buffer and position.
 * It resolves 3-D references through the workbook's cellTable and sheetTable. A 3-D area starts
 * with a 16-bit sheet index and is followed by 32-bit reference words. In each word, bit 31 is
 * tested by isRelativeFlagSet and passed on negated, and applyRelativeBit turns the word into the
 * stored value. Each read moves position past the bytes it consumes, so calls must follow the
 * record layout in order.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.parser.BinaryStream;
import com.tf.spreadsheet.doc.util.TextUtils;

public final class FormulaByteReadWriter extends BinaryStream {

    /**
     * Supplies the cellTable and sheetTable that readSheetIndex looks up.
     */
    Spreadsheet workbook;

    public FormulaByteReadWriter(Spreadsheet workbook) {
        this.workbook = workbook;
    }

    public FormulaByteReadWriter(Spreadsheet workbook, byte[] data) {
        super(data);
        this.workbook = workbook;
    }

    /**
     * Sets bit 31 when replaceHighest is true and clears it otherwise, then writes the 32-bit
     * result; for example, 5 with true is written as 0x80000005.
     */
    public final void writeFlaggedInt(int usedInt, boolean replaceHighest) {
        int sign = 1 << (Integer.SIZE - 1);
        int value = replaceHighest ? usedInt | sign : usedInt & ~sign; 

        writeInt(value);
    }

    public static final boolean isRelativeFlagSet(int usedInt) {
        return (usedInt & 1 << (Integer.SIZE - 1)) != 0; 
    }

    // moves the second highest bit into the highest one and clears the rest of the flag
    public static final int applyRelativeBit(int usedInt) {
        int usedInt0 = usedInt & ~(1 << (Integer.SIZE - 1)); 
        // Bit 30 itself is left in place: 0x40000005 becomes 0xC0000005, while 0x80000003 becomes
        // 3.
        boolean result = (usedInt & 1 << (Integer.SIZE - 2)) == 1 << (Integer.SIZE - 2); 
        if (result) {
            usedInt0 |= 1 << (Integer.SIZE - 1); 
        }
        return usedInt0;
    }

    /**
     * An exception from the four area words is only logged, so the sheet tag and tabs already set
     * are kept and the sheet kind is still returned.
     */
    public final boolean readArea3d(RangeRef area3d) {
        boolean plainExtSheet = readSheetIndex(area3d);

        try {
            readAreaPair(area3d);
        }
        catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, "CVByteReadWriter.readArea3d()");
        }

        return plainExtSheet;
    }

    public final boolean writeArea3d(RangeRef area3d) {
        // Reads the same sheet-index header as readArea3d, but only two words follow it, and those
        // go to readArea.
        boolean plainExtSheet = readSheetIndex(area3d); 
        readArea(area3d);
        return plainExtSheet;
    }

    /**
     * Reads a 16-bit cellTable index whose entry's supBookIndex selects the ReferenceTable in
     * sheetTable. The area's row and col carry the first and last sheet, its tag the index.
     */
    private boolean readSheetIndex(RangeRef area3d) {
        short index = (short) readUnsignedShort();
        ExternalSheetRange ext = (ExternalSheetRange) workbook.cellTable.get(index);
        ReferenceTable extRef = (ReferenceTable) workbook.sheetTable.get(ext.supBookIndex);
        boolean plainExtSheet = extRef.isPlainSheet();

        area3d.setTag(index);

        area3d.row = ext.firstTab;
        area3d.col = ext.lastTab;

        return plainExtSheet;
    }

    /**
     * Reads two 32-bit words; setSingleCellFlags gets each word's bit-31 test negated and its
     * value after applyRelativeBit.
     */
    public final void readArea(CellRange area) {
        int row1 = readInt();
        int row2 = readInt();

        int c1 = applyRelativeBit(row1);
        int c2 = applyRelativeBit(row2);

        area.setSingleCellFlags(!isRelativeFlagSet(row1), c1, !isRelativeFlagSet(row2), c2);
    }

    /**
     * Wraps a row past the top of its range back once: with rel false, 65540 becomes 4 and 65535
     * is kept; with rel true the limit is 1048576.
     */
    public static int normalizeRow(boolean rel, int row) {
        int max = (rel ? 1048575 : 65535) + 1;
        return row > max - 1 ? row - max : row;
    }

    /**
     * Subtracts the span once when col exceeds 255, or 16383 with rel, so 256 becomes 0 without
     * rel; values above twice the span stay out of range.
     */
    public static int normalizeColumn(boolean rel, int col) {
        int intCol = col;
        int max = rel ? 16383 : 255;

        if (intCol > max) {
            intCol -= (max + 1);
        }
        return intCol;
    }

    /**
     * Words arrive as first row, last row, first column, last column, while setAll takes the first
     * row and column, then the last row and column.
     */
    public final void readAreaPair(CellRange area) {
        int row1 = readInt();
        int row2 = readInt();
        int col1 = readInt();
        int col2 = readInt();

        int c1 = applyRelativeBit(row1);
        int c2 = applyRelativeBit(row2);
        int c3 = applyRelativeBit(col1);
        int c4 = applyRelativeBit(col2);

        area.setAll(!isRelativeFlagSet(row1), c1, !isRelativeFlagSet(col1), c3, !isRelativeFlagSet(row2), c2, !isRelativeFlagSet(col2), c4);

    }

    /**
     * Decodes length bytes with the platform default charset, so the text depends on the host's
     * encoding.
     */
    public final String allocate(int length) {
        int start = position;
        position += length;
        return new String(buffer, start, length, Charset.defaultCharset());
    }

    /**
     * Assembles eight little-endian bytes into the 64-bit pattern of the double.
     */
    public final double readDouble() {
        long dest = buffer[position + 0] & 0xff
                    | ((buffer[position + 1] & 0xff) << 8)
                    | ((buffer[position + 2] & 0xff) << 16)
                    | ((long) buffer[position + 3] << 24);

        // Byte 3 is widened with its sign, so this mask drops the sign-extension bits; in the high
        // word those bits are pushed out by the 32-bit shift.
        dest &= 0xffffffffL;
        long dest1 = buffer[position + 4] & 0xff | ((buffer[position + 5] & 0xff) << 8) | ((buffer[position + 6] & 0xff) << 16) | ((long) buffer[position + 7] << 24);

        dest = dest | (dest1 << 32);
        position += 8;

        return TextUtils.normalizeDouble(Double.longBitsToDouble(dest));
    }

    /**
     * The length prefix is the encoded byte count, not the character count: "AB" in UTF-16LE
     * writes 4 and then four bytes. Above 256 bytes an unchecked ArrayStoreException escapes; an
     * unknown encoding is logged and nothing is written.
     */
    public final void writeShortString(String text, String encoding) {
        byte[] bytes = null;
        try {
            bytes = text.getBytes(encoding);
            ensureCapacity(bytes.length + 2);

            int max = 1 << Byte.SIZE;

            if (bytes.length > max) { 
                throw new ArrayStoreException(); 
            }
            writeShort((short) bytes.length);
            writeBytes(bytes);
        }
        catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /** A formula string constant: len bytes of UTF-16LE text. */
    public final String readEncodedString(int len) {
        // len counts bytes, so three characters need len 6.
        int start = position;
        position += len;
        return new String(buffer, start, len, java.nio.charset.StandardCharsets.UTF_16LE);
    }

    /**
     * Position moves past the bytes before decoding, so an unknown encoding still consumes them.
     */
    public final String readEncodedString(int len, String encoding) throws UnsupportedEncodingException {
        int start = position;
        position += len;
        return new String(buffer, start, len, encoding);
    }

    public FormulaByteReadWriter(Spreadsheet workbook, int initialLength) {
        super(initialLength);
        this.workbook = workbook;
    }
}
