/*
 * A single-cell position whose first and last row, and first and last column, are the one stored
 * pair.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AbstractCellPosition;

public final class ChartFixedIntElement extends AbstractCellPosition 
{
    private int rowIndex;
    private short colIndex;
    
    public ChartFixedIntElement(int rowIndex, int colIndex)
    {
        this.rowIndex = rowIndex;
        // The column is narrowed to a short, so values above 32767 wrap; for example, 40000 is
        // read back as -25536.
        this.colIndex = (short) colIndex;
    }
    
    @Override
    public final int getFirstRow()
    {
        return this.rowIndex;
    }

    @Override
    public final int getLastRow()
    {
        return this.rowIndex;
    }

    @Override
    public final int getFirstCol()
    {
        return this.colIndex;
    }

    @Override
    public final int getLastCol()
    {
        return this.colIndex;
    }
}
