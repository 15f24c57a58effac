/*
 * Pairs a kind with a short value; copy and clone both build a fresh item from the two fields.
 */
package com.tf.spreadsheet.doc.format;

public final class ShortFormatItem extends FormatItem {

    short value;

    public ShortFormatItem(byte kind, short value) {
        super(kind);
        this.value = value;
    }

    private ShortFormatItem createCopy() {
        return new ShortFormatItem(kind, value);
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
     * Both kind and value must match; compareTo still orders by kind alone.
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj) && ((ShortFormatItem) obj).value == value;
    }
}
