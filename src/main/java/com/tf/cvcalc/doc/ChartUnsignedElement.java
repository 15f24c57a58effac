/*
 * A single-cell position whose row and column are stored narrowed and read back as unsigned
 * values.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AbstractCellPosition;

public final class ChartUnsignedElement extends AbstractCellPosition
{
    private short index;
    private byte subIndex;
    
    public ChartUnsignedElement(int index, int subIndex)
    {
        this.index = (short)index;
        this.subIndex = (byte)subIndex;
    }
    
    @Override
    public final int getFirstRow()
    {
        // Masking restores 0 to 65535 for the row and 0 to 255 for the column; for example, 40000
        // is stored as -25536 and read back as 40000.
        return this.index & 0xFFFF;
    }

    @Override
    public final int getLastRow()
    {
        return this.index & 0xFFFF;
    }

    @Override
    public final int getFirstCol()
    {
        return this.subIndex & 0xFF;
    }

    @Override
    public final int getLastCol()
    {
        return this.subIndex & 0xFF;
    }
}
