/*
 * Pairs a kind with a string value; copy and clone both build a new item holding the same string
 * reference.
 */
package com.tf.spreadsheet.doc.format;

public final class StringFormatItem extends FormatItem {

    String value;

    public StringFormatItem(byte kind, String s) {
        super(kind);
        value = s;
    }

    private StringFormatItem createCopy() {
        return new StringFormatItem(kind, value);
    }

    @Override
    public final FormatItem copy() {
        return createCopy();
    }

    @Override
    public final Object clone() {
        return createCopy();
    }

    /**
     * The other item's value must be non-null, so an item holding null equals nothing, not even
     * itself.
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj) && ((StringFormatItem) obj).value != null && ((StringFormatItem) obj).value.equals(value);
    }
}
