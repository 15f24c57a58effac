/*
 * Decodes an extended-format record into a CellFormat and stores it in a map shared with the
 * caller. The record is read only when biffVersion is 15 or above 20; the same value also picks
 * the map key. There are two packed layouts. With formatMgr.fixedRangeMode set, a compact layout
 * is read that has no indent, shrink, merge, reading-order, diagonal or hidden fields, so those
 * stay at zero. Otherwise a wider layout supplies all of them. Colour indexes pass through
 * formatMgr.toTokenCode, and styles and flags pass through FormulaTokens helpers, before the
 * CellFormat is built.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.common.framework.context.ContextKey;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.filter.FormulaTokens;

import java.util.HashMap;

/**
 * This is a class of Biff5 Extended format which needs partially parse to get a font.
 * 
 */
public final class ExtendedFormatRecord extends BiffRecord {

    /**
     * Filled in place. A later record with the same key replaces the earlier one.
     */
    private HashMap<Integer, CellFormat> formats;

    private int biffVersion;

    public ExtendedFormatRecord(BiffReader reader, HashMap<Integer, CellFormat> formats,
            int biffVersion) {
        super(reader);
        this.formats = formats;
        this.biffVersion = biffVersion;
    }

    @Override
    public final void parse() {
        final BiffReader reader = getReader();
        // On this early return nothing is read from the reader and nothing is added to the map.
        if (!(biffVersion > 20 || biffVersion == 15)) {
            return;
        }

        CellFormat cf;
        final FormulaTokens formatMgr = reader.getFormatMgr();

        final int ixFnt = reader.readShort();
        final int ixFmt = reader.readShort();
        int flags = reader.readShort();

        // Bit 0 is the lock flag, bit 1 the hide-format flag and bit 3 the hide-cell flag. For
        // example, flags 0x000B gives 1 for all three.
        final int lockCell = flags & 1;
        final int hideFormat = (flags & 2) >> 1;
        final int hideCell = (flags & 8) >> 3;

        // grbitXF
        flags = flags & 0xfff0;

        // Bits 4–15 are moved down. Any set bit there marks cell formats as unsupported, but
        // parsing still goes on.
        flags = flags >> 4;
        if (flags != 0) {
            // should be zero.
            reader.setUnsupport(ContextKey.CELL_FORMAT);
        }

        int alignFlag;
        int verticalAlign;
        int wrapText;
        int rotation;
        // These defaults matter only for the fixed-range layout, which never assigns them.
        int indentLevel = 0;
        int shrinkToFit = 0;
        int mergeCell = 0;
        int readingOrder = 0;

        int leftType;
        int rightType;
        int topType;
        int bottomType;
        int diagonalType = 0;

        int leftColor;
        int rightColor;
        int bottomColor;
        int topColor;
        int diagonalColor = 0;
        int diagonalLineFlags = 0;

        int backColor;
        int foreColor;
        int backPattern;
        boolean hidden = false;

        int value;
        int value2;
        int value3;
        int value4;

        // This branch reads five more shorts (10 bytes). The other branch reads four shorts, an
        // int and a short (14 bytes), so the two paths use up different record sizes.
        if (formatMgr.fixedRangeMode) {
            final int ixALigN = reader.readShort();
            alignFlag = ixALigN & 7;
            verticalAlign = (ixALigN & 0x70) >> 4;

            value = reader.readShort();
            value2 = reader.readShort();
            value3 = reader.readShort();
            value4 = reader.readShort();

            // For example, value4 = 0x0185 gives rightColor (0x0180 >> 7) = 3 and leftColor 0x05 =
            // 5.
            rightColor = (value4 & 0x3f80) >> 7;
            backColor = (value & 0x1f80) >> 7;
            wrapText = (ixALigN & 8) >> 3;
            topColor = (value3 & 0xfe00) >> 9;
            leftType = (value3 & 0x38) >> 3;
            // Here rotation comes from only two bits (0–3). In the wider layout it takes the whole
            // high byte (0–255).
            rotation = (ixALigN & 0x300) >> 8;
            rightType = (value3 & 0x1c0) >> 6;
            bottomType = (value2 & 0x1c0) >> 6;
            foreColor = value & 0x7f;
            bottomColor = (value2 & 0xfe00) >> 9;
            backPattern = value2 & 0x3f;
            leftColor = value4 & 0x7f;
            topType = value3 & 7;
        } else {
            final int ixALigN2 = reader.readShort();
            value = reader.readShort();
            value2 = reader.readShort();
            value3 = reader.readShort();
            // One 32-bit value packs the top, bottom and diagonal colours, the diagonal style and
            // the fill pattern.
            final int ixAL2 = reader.readInt();
            value4 = reader.readShort();

            alignFlag = ixALigN2 & 7;
            wrapText = (ixALigN2 & 8) >> 3;
            verticalAlign = (ixALigN2 & 0x70) >> 4;
            rotation = (ixALigN2 & 0xff00) >> 8;

            // Indent takes the low four bits, so its range is 0–15.
            indentLevel = value & 0xf;
            shrinkToFit = (value & 0x10) >> 4;
            mergeCell = (value & 0x20) >> 5;
            readingOrder = (value & 0xc0) >> 6;

            // Border line styles
            leftType = value2 & 0xf;
            rightType = (value2 & 0xf0) >> 4;
            topType = (value2 & 0xf00) >> 8;
            bottomType = (value2 & 0xf000) >> 12;

            leftColor = value3 & 0x7f;
            rightColor = (value3 & 0x3f80) >> 7;
            diagonalLineFlags = (value3 & 0xc000) >> 14;

            // Each colour is a 7-bit index. For example, ixAL2 = 0x00000408 gives topColor 8 and
            // bottomColor (0x0400 >> 7) = 8.
            topColor = ixAL2 & 0x7f;
            bottomColor = (ixAL2 & 0x3f80) >> 7;
            diagonalColor = (ixAL2 & 0x1fc000) >> 14;
            diagonalType = (ixAL2 & 0x1e00000) >> 21;
            backPattern = (ixAL2 & 0xfc000000) >> 26;

            // Fill color indexes
            foreColor = value4 & 0x7f;
            backColor = (value4 & 0x3f80) >> 7;
            // Only this layout sets hidden, from bit 14 of value4.
            hidden = (value4 & 0x4000) >> 14 == 1;
        }

        // The font and format indexes are masked to 16 bits before the short casts. The font index
        // also goes through FormulaTokens.shiftPtg.
        cf = new CellFormat((short) (ixFmt & 0xffff),
                (short) FormulaTokens.shiftPtg(ixFnt & 0xffff),
                FormulaTokens.getHighFlag(alignFlag),
                FormulaTokens.getMidFlag(verticalAlign),
                FormulaTokens.isStandardRecord(wrapText), (byte) indentLevel, (short) rotation,
                FormulaTokens.isStandardRecord(shrinkToFit), FormulaTokens.isStandardRecord(mergeCell),

                FormulaTokens.mapToken(topType), formatMgr.toTokenCode(topColor),

                FormulaTokens.mapToken(bottomType), formatMgr.toTokenCode(bottomColor),

                FormulaTokens.mapToken(leftType), formatMgr.toTokenCode(leftColor),

                FormulaTokens.mapToken(rightType), formatMgr.toTokenCode(rightColor),

                FormulaTokens.mapToken(diagonalType), formatMgr.toTokenCode(diagonalColor),
                (byte) diagonalLineFlags, formatMgr.toTokenCode(backColor),

                FormulaTokens.getOtherCode(backPattern), formatMgr.toTokenCode(foreColor),
                FormulaTokens.isStandardRecord(lockCell),
                FormulaTokens.isStandardRecord(hideFormat), FormulaTokens.isStandardRecord(hideCell),
                FormulaTokens.getBoolFlag(readingOrder));

        // Assigned after construction because the constructor takes no hidden argument.
        cf.hidden = hidden;

        // Version 15 maps to key 0 and any version above 20 maps to version minus 20. For example,
        // 23 becomes key 3.
        final int index = biffVersion == 15 ? 0 : biffVersion - 20;

        formats.put(index, cf);
    }
}
