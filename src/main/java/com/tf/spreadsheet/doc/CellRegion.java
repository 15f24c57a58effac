/*
 * Holds a list of cell ranges tied to one sheet index and carries a formula token class. The class
 * lives in bits 0x60 of flags; each setter rewrites those bits and pushes the same class down to
 * every visible range. Copies are built from the range array plus the sheet index, and copySorted
 * orders the ranges by size.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ArgumentAware;

import java.util.Arrays;

public class CellRegion extends AreaList implements ArgumentAware {
	
    /**
     * -1 means the region names no sheet; resolveSheetIndex then returns -1.
     */
    public int sheetIndex = -1;
    
    private byte flags;
    
    /**
     * Comparators are created on first use; of these, only locationSorter is created and used in
     * this file.
     */
    private static RowColumnComparator rowColumnSorter;
    private static RowComparator rowSorter;
    private static LocationComparator locationSorter;
    private static ColumnComparator columnSorter;

    // The first flag is stored as is; later ones switch every range to the matching mode.
    @Override
    public final void applyTokenClass(byte tokenType) {
    	// After the first call, the class is picked by threshold: 96 and above gives array, 64 to
    	// 95 gives value, and lower values give reference, so 70 selects value.
    	if (flags == 0) {
    		flags = tokenType;
    	} else if (tokenType - 96 >= 0) {
    		setArrayClass();
    	} else if (tokenType - 64 >= 0) {
    		setValueClass();
    	} else {
    		setReferenceClass();
    	}
    }

    public Object clone() {
        return copyRegion();
    }
    
    public boolean equals(Object obj) {
    	// Two regions are equal only when their sheet indexes match and AreaList finds their
    	// ranges equal.
    	if (!(obj instanceof CellRegion)) {
    		return false;
    	}
    	
    	if (((CellRegion) obj).sheetIndex != sheetIndex) {
    		return false;
    	}
    	
    	return super.equals(obj);
	}
    
    /**
     * Goes through copyRegion so that subclasses overriding it, such as SheetSelection, keep their
     * own type.
     */
    public AreaList copyList() {
       return copyRegion();
    }
    
    public CellRegion() {
    }

    public CellRegion(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    public CellRegion(int sheetIndex, CellRange range) {
    	this(sheetIndex);
        // Clearing first leaves the region holding exactly this one range.
        clear();
        addArea(range);
    }

    private CellRegion(int sheetIndex, CellRange[] ranges) {
        super(ranges);
        this.sheetIndex = sheetIndex;
    }

    @Override
    public final boolean isValueClass() {
    	// Bits 0x60 hold the class: 32 for reference, 64 for value, 96 for array.
    	return (flags & 0x60) == 64;
    }
    
    @Override
    public final boolean isReferenceClass() {
    	return (flags & 0x60) == 32;
    }

    @Override
    public final boolean isArrayClass() {
        return (flags & 0x60) == 96;
    }
    
    @Override
    public final byte getTokenClass() {
    	return flags;
    }
    
    public CellRegion copyRegion() {
    	// The copy gets the ranges and the sheet index but not flags, so its token class starts at
    	// 0.
    	final CellRange[] snapshot = toArrayUnwrapped();
        return new CellRegion(sheetIndex, snapshot);
    }

    public final CellRegion copySorted() {
        CellRegion result = new CellRegion();
        copyTo(result);

        CellRange[] refs = result.toArray();
        // Ranges are ordered by column count and then by row count, smallest first.
        if (locationSorter == null) {
            locationSorter = new LocationComparator();
        }
        
        Arrays.sort(refs, locationSorter);
        return result;
    }

    @Override
    public final void setValueClass() {
        // Only the two class bits change, for example flags 0x25 become 0x45.
        this.flags = (byte) (flags & ~0x60 | 0x40);

        // Only visible ranges, the first getCountVisible of them, receive the class.
        for(int i = 0; i < this.getCountVisible(); i++) {
        	getArea(i).setValueClass();
        }
    }

    @Override
    public final void setReferenceClass() {
        this.flags = (byte) (flags & ~0x60 | 0x20);

        for (int i = 0; i < this.getCountVisible(); i++) {
        	getArea(i).setReferenceClass();
        }
    }

    @Override
    public final void setArrayClass() {
        this.flags = (byte) (flags & ~0x60 | 0x60);

        for (int i = 0; i < this.getCountVisible(); i++) {
            getArea(i).setArrayClass();
        }
    }

    public final int resolveSheetIndex(Spreadsheet book) {
        if (sheetIndex < 0) {
            return -1;
        }
        
        // A non-negative index must name an ExternalSheetRange entry in the book's cellTable; its
        // firstTab is the resolved sheet.
        ExternalSheetRange ref = (ExternalSheetRange) book.cellTable.get(sheetIndex);
        return ref.firstTab;
    }

    public String toString() {
        // A header line is followed by one line for each range.
        String s = "CVRegion::, Sheet=" + sheetIndex + "ItemCount=" + getCountVisible() + "\n";
        
        for (CellRange t : areas) {
            s += t.toString() + "\n";
        }
        return s;
    }
    
}
