package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CloneableBase;

/**
 * The part of a cell format (an XF) that CellFormat keeps beside its font, number format,
 * alignment, borders and fill: three reserved bytes that the formats carry through unchanged
 * and compare.
 */
public abstract class CellFormatBase extends CloneableBase {

    public byte reserved;
    public byte reserved2;
    public byte reserved3;

    protected CellFormatBase(byte reserved, byte reserved2, byte reserved3) {
        this.reserved = reserved;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CellFormatBase)) {
            return false;
        }
        CellFormatBase that = (CellFormatBase) other;
        return reserved == that.reserved && reserved2 == that.reserved2 && reserved3 == that.reserved3;
    }

    @Override
    public int hashCode() {
        return (reserved << 16) | ((reserved2 & 0xFF) << 8) | (reserved3 & 0xFF);
    }
}
