/*
 * Describes one source of sheet references for a workbook: a list of sheet names, a map from sheet
 * index to cached Sheet, and the flags lazy, dirty and linked. In lazy mode, names, indexes and
 * sheets are read from the owning Spreadsheet when no name list is set. Otherwise they come from
 * the names array and from cellMap, which putCell fills.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CloneableBase;

import java.util.HashMap;

public final class ReferenceTable extends CloneableBase {

    public EncodedPath source;
    
    private Spreadsheet owner;
    
    public HashMap properties = new HashMap();

    /**
     * When set, sheets are read from the workbook passed to getCellAt, and names and indexes from
     * the owner when no name list is set.
     */
    public boolean lazy = false;
    
    public boolean dirty = false;
    
    public boolean linked = false;
    
    /**
     * Starts at 3 or the given count, then tracks the length of names as names are added or set.
     */
    public int count;
    
    private NameList cacheData;
    
    public String[] names;
    
    public HashMap<Integer, Sheet> cellMap = new HashMap<Integer, Sheet>();
    
    private ExternalRangeTable localStore;

    public ReferenceTable(Spreadsheet book) {
        owner = book;
        count = 3;
        localStore = new ExternalRangeTable(book.sheetTable);
    }
    
	public final int addName(String name) {
	    // The first name creates a one-element array and gets index 0.
	    if (names == null) {
	        names = new String[1];
	        names[0] = name;
	        count = 1;
	    } else {
	        final int lengthOld = names.length;
	        // A linear search returns the index of an equal name; a new name grows the array by
	        // one, so adding C to {A, B} returns 2.
	        for (int i = 0; i < lengthOld; i++) {
	            final String t = names[i];
	            if (t.equals(name)) {
	                return i;
	            }
	        }
	        
	        final String[] newNames = new String[lengthOld + 1];
	        System.arraycopy(names, 0, newNames, 0, lengthOld);
	        newNames[lengthOld] = name;
	        names = newNames;
	        count = names.length;
   	    }
	    
	    return count - 1;
	}
	
	public final int findName(String name) {
		if (names == null) {
			if (lazy) {
				// In lazy mode without a name list, the owner's own sheet index for that name is
				// used.
				return owner.getSheetIndex(name);
			} else {
				return -1;
			}
		} else {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
    public ReferenceTable(Spreadsheet book, int sheetRefs) {
        owner = book;
        count = sheetRefs;
        localStore = new ExternalRangeTable(book.sheetTable);
    }
    
    public final NameList getCache() {
    	if (cacheData == null) {
    		cacheData = new NameList();
    	}
    	
    	return cacheData;
    }
    
    public final Sheet getCellAt(int forIndex, Spreadsheet book) {
        if (lazy) {
            return book.getSheetAt(forIndex);
        } else if (cellMap != null) {
            // Outside lazy mode, only sheets stored with putCell are found; an unknown index gives
            // null.
            return cellMap.get(new Integer(forIndex));
        } else {
            return null;
        }
    }
    
    public final boolean isPlainSheet() {
        return (this.dirty == false && this.lazy == false && this.linked == false);
    }

    public final Object clone() {
    	// The clone keeps owner, count and source only; names, cellMap and the flags start fresh.
    	return new ReferenceTable(owner, count, source);
    }    
    
    public ReferenceTable(Spreadsheet book, int sheetRefs, EncodedPath exName) {
    	this(book, sheetRefs);
    	source = exName;
    }
    
    public final boolean equals(Object obj) {
    	boolean equal = false;
    	
    	// The cast means any object that is not a ReferenceTable throws ClassCastException.
    	ReferenceTable ref = (ReferenceTable) obj;
    	
    	// Sources match when both are null, both are linked, or both have equal names; then dirty,
    	// linked and lazy must all agree.
    	if (ref.source == null && source == null || ref.linked && linked ||
    			(ref.source != null && source != null && ref.getSourceName().equals(getSourceName()))) {
    		equal = ref.dirty == dirty && ref.linked == linked && ref.lazy == lazy; 
    	}
    	
    	return equal;
    }
    
    public final String getSourceName() {
    	ExternalNameRef rg = source;
    	return rg != null ? rg.name : null;
    }

    public final String getNameAt(int index) {
		// In lazy mode without a name list, the name is the owner's sheet name at that index.
		return (names == null && lazy) ? owner.getSheetAt(index).sheetName : names[index];
    }
    
    public final void putCell(int sheetIndex, Sheet sheet) {
        cellMap.put(new Integer(sheetIndex), sheet);
    }

    public final void setNames(String[] names) {
        // count follows the array length, or 0 for null.
        if (names != null) {
            this.count = names.length;
        } else {
            this.count = 0;
        }
        this.names = names;
    }
    
}
