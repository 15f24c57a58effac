/*
 * A numeric token that stores an int, so getNumber, getValue and getChars all start from that int.
 * getChars formats it with the workbook's format entry and its date system.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatEntry;

/**
 * Holds an int value whatever valueType says, and getType always reports 17.
 */
public final class NumberValue extends NumericToken {
    private int value;

    public NumberValue(Spreadsheet doc, int value, short valueType) {
        super(doc, valueType);
        this.value = value;
    }

    private NumberValue(NumberValue rhs) {
        super(rhs);
        this.value = rhs.value;
    }
    @Override
    public final Object clone() {
        return(new NumberValue(this));
    }

    @Override
    public final void setDoubleValue(Spreadsheet doc, double value, short valueType) {
        applyFormatIndex(doc, valueType);

        this.value = (int)value;
    }

    @Override
    public final short getType() {
        return 17;
    }

    @Override
    public final Object getValue(Spreadsheet doc) {
        return new Double(this.value);
    }

    @Override
    public final char[] getChars(Spreadsheet context) {
        FormatEntry formatEntry = (FormatEntry) context.alignments.get(lookupFormat(context));
        return context.defaultFormat.formatNumber(formatEntry.bytes, value, context.getThemeSet().isDate1904());
    }

    @Override
    public final double getNumber() {
        return value;
    }
}
