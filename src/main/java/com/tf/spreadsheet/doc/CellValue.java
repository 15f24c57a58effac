/*
 * Holds a formula cell's value as one tagged 64-bit word. When the top 16 bits are not all set,
 * the word is read as a double's bit pattern. Otherwise a tag in the low nibble marks text,
 * boolean, error or empty, and for booleans and errors a code sits in bits 16 to 23. The static
 * getType decodes this word and every accessor switches on its result, so the type depends on bits
 * alone, while the string lives in its own field. getChars formats through the workbook's format
 * entries, but getValue and getText return unformatted forms.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.LogicalValues;

public final class CellValue extends FormulaToken {
    /**
     * The reference handed to the constructor or to setBytesValue is kept as it is; only the copy
     * constructor duplicates the array.
     */
    protected byte[] data;
    /**
     * The tagged word; for example, 0xffff000000010001 decodes as boolean true, and any word
     * without the ffff prefix decodes as a number.
     */
    protected long bits;
    protected String text;
    protected int flags;
    protected short formatId;

    /**
     * Copies data into a new array, so a clone can change its bytes without touching the original;
     * rhs.data must not be null. text is shared, because strings cannot change.
     */
    private CellValue(CellValue rhs) {
        super(rhs);
        data = new byte[rhs.data.length];
        System.arraycopy(rhs.data, 0, data, 0, rhs.data.length);
        bits = rhs.bits;
        text = rhs.text;
        flags = rhs.flags;
        formatId = rhs.formatId;
    }

    @Override
    public final Object clone() {
        return (new CellValue(this));
    }

    /**
     * Extracts bits 16 to 23 only for error words; for example, 0xffff000000070002 has tag 2, so
     * its type is 4 and it yields 7, while any other type yields -1.
     */
    public static final byte getByteFromBits(long bits) {
        if (getType(bits) == 4) {
            return (byte) ((bits & 0xff0000) >> 16);
        }
        return -1;
    }

    /**
     * A word whose top 16 bits are all set holds no finite double, so the low nibble picks the
     * type: 1 maps to 3, 0 to 2, 2 to 4, 3 to 0, and any other tag to 8. Every other word maps to
     * 33, meaning numeric.
     */
    public static final short getType(long bits) {
        if ((bits & 0xffff000000000000L) == 0xffff000000000000L) {
            switch ((int) (bits & 0xf)) {
            case 0x01:
                return 3;

            case 0x00:
                return 2;

            case 0x02:
                return 4;

            case 0x03:
                return 0;

            default:
                return 8;
            }
        } else {
            return 33;
        }
    }

    /**
     * bits stays 0, which getType reads as numeric 33, so a fresh value reports the number 0.0,
     * and data stays null.
     */
    public CellValue() {
        // Do nothing.
    }

    /**
     * setText runs even when text is null, so this constructor always produces a text-typed value.
     */
    public CellValue(Spreadsheet doc, byte[] data, String text, short valueType) {
        super(doc, valueType);
        this.data = data;
        setText(text);
    }

    @Override
    public final void setBytesValue(Spreadsheet doc, byte[] data, String text, short valueType) {
        applyFormatIndex(doc, valueType);

        this.data = data;
        if (text != null)
            setText(text);
    }

    /**
     * 0xffff000000000000 has low nibble 0, which getType maps to 2, the text type.
     */
    private void setText(String text) {
        bits = 0xffff000000000000L;
        this.text = text;
    }

    public final byte[] getBytes() {
        return data;
    }

    public final int getFlags() {
        return flags;
    }

    public final int getFormatId() {
        return formatId;
    }

    @Override
    public final boolean isBoolean() {
        return getType(bits) == 3;
    }

    @Override
    public final boolean isFormula() {
        return true;
    }

    @Override
    public final short getType() {
        return getType(bits);
    }

    @Override
    public final boolean isError() {
        return getType(bits) == 4;
    }

    @Override
    public final boolean isNumeric() {
        return getType(bits) == 33;
    }

    @Override
    public final boolean isText() {
        return getType(bits) == 2;
    }

    @Override
    public final Object getValue(Spreadsheet doc) {
        switch (getType(bits)) {
        case 33:
            return new Double(getNumber());

        case 2:
            // Returns the value itself without the format entry.
            return text;

        case 3:
            return isTrueBits(bits) ? Boolean.TRUE : Boolean.FALSE;

        case 4:
            return FormulaError.ofCode(getByteFromBits(bits));

        default:
            return null;
        }
    }

    @Override
    public final char[] getChars(Spreadsheet context) {
        char[] result;
        switch (getType(bits)) {
        case 33:
            FormatEntry numberFormat = (FormatEntry) context.alignments.get(lookupFormat(context));
            result = context.defaultFormat.formatNumber(numberFormat.bytes, getNumber(), context.getThemeSet().isDate1904());
            break;

        case 2:
            FormatEntry formatEntry = (FormatEntry) context.alignments.get(lookupFormat(context));
            result = context.defaultFormat.formatText(formatEntry.bytes, text);
            break;

        case 3:
            formatEntry = (FormatEntry) context.alignments.get(lookupFormat(context));
            result = context.defaultFormat.formatBoolean(formatEntry.bytes, isTrueBits(bits));
            break;

        case 4:
            result = FormulaError.errorText(getByteFromBits(bits));
            break;

        default:
            // default case returns an empty result.
            result = new char[0];
            break;
        }
        return result;
    }

    @Override
    public final double getNumber() {
        if (getType(bits) == 33) {
            return Double.longBitsToDouble(bits);
        }
        return 0;
    }

    /**
     * Only a boolean word whose bits 16 to 23 equal 1 counts as true; 0xffff000000000001 is
     * therefore false.
     */
    public static final boolean isTrueBits(long bits) {
        return getType(bits) == 3 && (bits & 0xff0000) == 0x10000;
    }

    @Override
    public final byte getByte() {
        return getByteFromBits(bits);
    }

    @Override
    public final boolean isEmpty() {
        return getType(bits) == 0;
    }

    @Override
    public final String getText(Spreadsheet context) {
        switch (getType(bits)) {
        case 33:
            // Uses Java's own rendering, so 1 gives "1.0". Unlike getChars, no format entry is
            // applied.
            return String.valueOf(getNumber());

        case 2:
            return text;

        case 3:
            if (isTrueBits(bits))
                return LogicalValues.localizedTrue();
            else
                return LogicalValues.localizedFalse();

        case 4:
            return new String(FormulaError.errorText(getByteFromBits(bits)));

        default:
            return "";
        }
    }

    @Override
    public final String getDisplayText(Spreadsheet doc, boolean includeFormat) {
        if (getType(bits) == 2) {
            return text;
        }
        return super.getDisplayText(doc, includeFormat);
    }

    @Override
    public final String getDisplayString(Spreadsheet doc) {
        if (getType(bits) == 2) {
            return text;
        }
        return super.getDisplayString(doc);
    }
}
