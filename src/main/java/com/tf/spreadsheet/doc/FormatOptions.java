package com.tf.spreadsheet.doc;

/**
 * The workbook's options (the theme set): the 1904 date system, which text-to-number and date
 * conversions follow, and the option and style bits that the format settings keep.
 */
public abstract class FormatOptions implements Cloneable {
    /** Option bits: kind in bits 0-1, flags in bits 2-3, an index in bits 4-19. */
    public int options;

    /** Dates count from 1904-01-01 instead of 1900-01-01. */
    protected boolean date1904;

    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    /** Sets (b) or clears the bits of mask in value. */
    public static int applyMask(boolean b, int value, int mask) {
        return b ? (value | mask) : (value & ~mask);
    }

    public abstract void setOptionKind(byte val);

    public abstract void setOptionIndex(short val);

    public abstract void setLabel(String s);

    public abstract void setStyleBit8(boolean b);

    public abstract void setStyleMask(short a);

    public abstract void setStyleBit7(boolean b);

    public abstract void setStyleBit6(boolean b);

    public abstract void setOptionBit2(boolean b);

    public abstract void setOptionBit3(boolean b);

    public abstract void setFormatBit0(boolean b);

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
