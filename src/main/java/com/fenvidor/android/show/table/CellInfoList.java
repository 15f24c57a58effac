/*
 * Holds a list of table cells and returns the first one, or null when the list is empty.
 */
package com.fenvidor.android.show.table;

import com.tf.show.doc.table.CellInfo;

import java.util.ArrayList;

public final class CellInfoList<T>
{
    private ArrayList<CellInfo> cells = new ArrayList<CellInfo>();
    
    public final CellInfo getFirstCell()
    {
        if (cells.size() != 0)
        {
            return cells.get(0);
        }
        else
        {
            return null;
        }
    }
}
