package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CloneableBase;

/**
 * reference to a region consisting of one block of sheets. 
 */
public final class ExternalSheetRange extends CloneableBase {
    /**
     * SUPBOOK index
     */
    public int supBookIndex;
    
    /**
     * index of the first sheet, -1 if not set
     */
    public int firstTab;
    
    /**
     * index of the last sheet, -1 if not set
     */ 
    public int lastTab;

    @Override
    public final String toString() {
        // Example: SUPBOOK 2 with sheets 0 to 3 prints "[iSUPBOOK, itabFirst, itabLast ] >> [2, 0,
        // 3]".
        return "[iSUPBOOK, itabFirst, itabLast ] >> ["
            + supBookIndex + ", " 
            + firstTab + ", " 
            + lastTab + "]";
    }
    
    /**
     * Constructs a sheet range that corresponds to _supBookIndex.
     * A sheet index of 0xFFFF is stored as -1.
     * @param _supBookIndex SUPBOOK index
     */
    public ExternalSheetRange(int _supBookIndex, int _firstTab, int _lastTab){
        
        supBookIndex = _supBookIndex;
        // Only exactly 0xFFFF becomes -1; any other value, including -1, is kept as is.
        firstTab = (_firstTab == 0xFFFF) ? -1 : _firstTab;
        lastTab = (_lastTab == 0xFFFF) ? -1 : _lastTab;;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone(){
        // Goes through the constructor. A stored -1 is passed back unchanged, so the copy equals
        // the original.
        return new ExternalSheetRange(supBookIndex, firstTab, lastTab);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object range) {
        ExternalSheetRange range2 = (ExternalSheetRange) range;
        // All three fields must match.
        return range2.supBookIndex == supBookIndex
            && range2.firstTab == firstTab
            && range2.lastTab == lastTab;
    }
}
