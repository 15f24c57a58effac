package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CloneableBase;
import com.tf.spreadsheet.doc.util.ObjectTable;
import java.util.Arrays;

/**
 * Table of range cell formats used by the cells in this workbook.
 * 
 * @see com.tf.spreadsheet.doc.format.CellFormat
 */
public final class CellFormatTable extends ObjectTable implements CellFormatSource {
	
	public CellFormatTable() {
		// The array is copied, but its single CellFormat is the same static instance in every
		// table.
		super(Arrays.copyOf(DEFAULT_CELL_FORMATS, DEFAULT_CELL_FORMATS.length), 1);
	}
	
    /**
     * Returns the index of an equal entry other than {@code high}; otherwise stores
     * the object in the first free slot or appends it.
     */
    public final int findSlot(CloneableBase obj, int high) {
        // Returns the first equal entry whose index is not high; pass -1 to exclude none. With no
        // match, the object fills the first null slot or is appended. For example, items {A, null,
        // B} with obj equal to B and high 2 stores obj at 1.
        int bottom = 0;
        CloneableBase other;
        int p;
        
        p = -1;
        int rs = size;
        while (bottom < rs) {
            other = items[bottom];
            if (other == null) {
                if (p == -1) {
                    p = bottom;
                }
            } else if (obj.equals(other)) {
                if (bottom != high) {
                    return bottom;
                }
            }
            ++bottom;
        }
        if (p == -1) {
            p = add(obj);
        } else {
            setItem(p, obj);
        }
        return p;
    }
    
	private static final CellFormat[] DEFAULT_CELL_FORMATS = {
		CellFormat.createDefault()
	};
}
