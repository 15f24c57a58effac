package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;

/**
 * The settings of the format representation.
 */
public final class FormatSettings extends com.tf.spreadsheet.doc.FormatOptions {
    /** The style represented by this model */
    public short styleFlags = 455;

    /**
     * Tolerance for approximation.
     */
    public double tolerance = 0.001;

    /**
     * Precision for approximation.
     */
    public int precision = 0;

    /** The format flags */
    public int formatFlags = 0x501A44;

    /** The default format index */
    public short defaultIndex = 0x2C;

    /** The format name */
    public String name = null;

    /** User defined format text. */
    public String label = "";

    /** The format pattern */
    public String pattern = "";

    /** The suffix text */
    public String suffix = "";

    public String prefix = "";

    DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    private char defaultDecimalSeparator = DecimalFormatSymbols.getDecimalSeparator();

    private char decimalSeparator = DecimalFormatSymbols.getGroupingSeparator();

    private char groupingSeparator = defaultDecimalSeparator;

    public char separator = decimalSeparator;


    /** {@inheritDoc} */
    @Override
    public final void setOptionKind(byte val) {
        // Keeps every bit above bit 1 and ORs in val. val is not masked, so it should fit in the
        // low two bits.
        options = (options & ~3) | val;
    }

    /** {@inheritDoc} */
    @Override
    public final void setOptionIndex(short val) {
        // Stores the low 16 bits of val in bits 4 to 19 and keeps all other bits. For example, val
        // 0x2C sets that field to 0x2C0.
        options = (options & (~(0X000FFFF0))) | ((val & 0xFFFF) << 4);
    }

    /** {@inheritDoc} */
    @Override
    public final void setLabel(String s) {
        label = s;
    }

    /** {@inheritDoc} */
    @Override
    public final void setStyleBit8(boolean b) {
        // Sets or clears bit 8 (value 256) of styleFlags and leaves the other bits as they were.
        styleFlags = (short) com.tf.spreadsheet.doc.FormatOptions.applyMask(b, styleFlags, 256);
    }

    /** {@inheritDoc} */
    @Override
    public final void setStyleMask(short a) {
        // Clears bits 4 and 5 (mask 0x30) and then ORs in a. a is not masked, so any other bits it
        // carries are also set.
        styleFlags = (short) ((styleFlags & (~0x30)) | a);
    }

    /** {@inheritDoc} */
    @Override
    public final void setStyleBit7(boolean b) {
        styleFlags = (short) com.tf.spreadsheet.doc.FormatOptions.applyMask(b, styleFlags, 0X80);
    }

    public FormatSettings() {

    }

    /**
     * Puts the settings back to the values a new book starts with; a load calls this before it
     * reads the file's own settings.
     */
    public final void execute() {
        options = 0;
        date1904 = false;
        styleFlags = 455;
        tolerance = 0.001;
        precision = 0;
        formatFlags = 0x501A44;
        defaultIndex = 0x2C;
        name = null;
        label = "";
        pattern = "";
        suffix = "";
        prefix = "";
    }

    /** {@inheritDoc} */
    @Override
    public final void setStyleBit6(boolean b) {
        styleFlags = (short) com.tf.spreadsheet.doc.FormatOptions.applyMask(b, styleFlags, 0X40);
    }

    /** {@inheritDoc} */
    @Override
    public final void setOptionBit2(boolean b) {
        // Sets or clears bit 2 of options. The kind field in bits 0 to 1 and the index field in
        // bits 4 to 19 are untouched.
        options = com.tf.spreadsheet.doc.FormatOptions.applyMask(b, options, 0X00000004);
    }

    /** {@inheritDoc} */
    @Override
    public final void setOptionBit3(boolean b) {
        options = com.tf.spreadsheet.doc.FormatOptions.applyMask(b, options, 0X00000008);
    }

    /** {@inheritDoc} */
    @Override
    public final void setFormatBit0(boolean b) {
        // Sets or clears only bit 0 of formatFlags.
        formatFlags = com.tf.spreadsheet.doc.FormatOptions.applyMask(b, formatFlags, 0X00000001);
    }
}
