/*
 * Holds a kind code, a number and an optional byte array. copy, which clone also returns,
 * duplicates the array, so changing one array leaves the other alone; a null array stays null.
 */
package com.tf.cvcalc.doc;

public final class ConditionalFormatValue {
    public int kind;

    public double number;

    public byte[] bytes;

    /**
     * The Constructor.
     */
    public ConditionalFormatValue(int kind, double number, byte[] bytes) {
        this.kind = kind;
        this.number = number;
        this.bytes = bytes;
    }

    /**
     * Returns a copy with its own byte array.
     */
    public final ConditionalFormatValue copy() {
        byte[] bytes = null;
        if (this.bytes != null) {
            bytes = new byte[this.bytes.length];
            System.arraycopy(this.bytes, 0, bytes, 0, this.bytes.length);
        }

        return new ConditionalFormatValue(kind, number, bytes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() {
        return copy();
    }

}
