/*
 * Decodes a font record into a CellFont and stores it in the caller's map under the index given to
 * the constructor. The name is read as a byte string when formatMgr.fixedRangeMode is set and as
 * Unicode otherwise. The font with index 0 is also written into slot 0 of the book's
 * numberFormats. The parsed name, size, family and charset stay in fields, where toString can show
 * them.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.filter.FormulaTokens;

import java.util.HashMap;

/**
 * Biff 8 Font base record
 * 
 */
public final class FontRecord extends BiffRecord {

    public String fontName;

    private int size;
    private int family;
    private int charset;

    private int index;
    private HashMap<Integer, CellFont> fonts;

    public FontRecord(BiffReader reader, HashMap<Integer, CellFont> fonts, int index) {
        super(reader);
        this.fonts = fonts;
        this.index = index;
    }

    @Override
    public final void parse() {
        final BiffReader reader = getReader();
        final FormulaTokens formatMgr = reader.getFormatMgr();

        /** Height of the font (in 20th of a point ) */
        int dyHeight = reader.readShort();
        // Bits 1 and 3 of grbit later become two of the boolean CellFont arguments.
        final int grbit = reader.readByte();
        // Skips one byte that parse never looks at.
        reader.skip(1);
        final int icv = reader.readShort();

        /**
         * Weight of the font: <br>
         * 0x2BC for bold <br>
         * 0x190 for normal
         */
        final int bls = reader.readShort();

        /** 0 = No sub/superscript */
        final int sss = reader.readShort();
        /** 0 = No underlining */
        final int uls = reader.readByte();

        /** An unsigned byte to specify the font family: */
        this.family = reader.readByte();
        /** An unsigned byte with the font character set : */
        this.charset = reader.readByte();

        // Skips one byte so the name read starts at the next field.
        reader.skip(1);

        this.fontName = formatMgr.fixedRangeMode ? reader.readString() : reader.readUnicode();

        // The height is stored in twentieths of a point, and integer division drops the fraction.
        // For example, 220 gives 11 and 230 also gives 11.
        this.size = dyHeight / 20;

        // This local holds the converted colour index passed to CellFont, not the family field
        // read above.
        byte family = formatMgr.toTokenCode(icv);

        // Bold is true only when the weight is exactly 0x2BC. Every other weight counts as not
        // bold.
        CellFont font = new CellFont(this.fontName, (short) this.size, family, bls == 0x2bc,
                FormulaTokens.isStandardRecord((grbit & 2) >> 1), (byte) uls,
                FormulaTokens.isStandardRecord((grbit & 8) >> 3), (byte) sss);

        // Only the first font is copied into the book, and only after it has been fully built.
        if (this.index == 0) {
            reader.getBook().numberFormats.set(this.index, font);
        }

        this.fonts.put(this.index, font);
    }

    @Override
    public String toString() {
        // Family and charset are used only in this dump.
        StringBuffer sb = new StringBuffer("[" + index + " FONT]\n");
        sb.append("    Name = ").append(this.fontName).append("\n");
        sb.append("    Size = ").append(this.size).append("\n");
        sb.append("    Family = ").append(this.family).append("\n");
        sb.append("    Charset = ").append(this.charset).append("\n");
        sb.append("[/FONT]\n");
        return sb.toString();
    }
}
