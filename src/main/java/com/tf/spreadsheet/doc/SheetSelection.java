/*
 * Models a sheet selection: the list of ranges inherited from CellRegion, an active cell, and the
 * index of the current range. Most setters replace the ranges with one and reset rangeIndex to 0,
 * and several also move the active cell to the top-left corner. equals and the copy methods take
 * the active cell and range index into account along with sheet index and ranges.
 */
package com.tf.spreadsheet.doc;

public final class SheetSelection extends CellRegion implements Cloneable {
    
    /**
     * Index into areas; a value outside the list makes getCurrentRange return null.
     */
    public int rangeIndex;
    
    /**
     * Kept as a single-cell range; only its firstRow and firstCol are read.
     */
    public CellRange activeCell = new CellRange();

    public SheetSelection() {
        super();
    }

    public final Object clone() {
        return copySelection();
    }

    public CellRange getCurrentRange() {
        if (rangeIndex >= 0 && rangeIndex < areas.size()) {
            return getArea(rangeIndex);
        } else {
            return null;
        }
    }
    
    public final int getActiveRow() {
        return activeCell.firstRow;
    }

    public final int getActiveCol() {
        return activeCell.firstCol;
    }

    public boolean equals(Object obj) {
        boolean result = super.equals(obj);
        if (obj instanceof SheetSelection) {
            SheetSelection selection = (SheetSelection) obj;
            // Beyond region equality, the active cell position and current range index must match.
            result = result && activeCell.firstRow == selection.getActiveRow();
            result = result && activeCell.firstCol == selection.getActiveCol();
            result = result && rangeIndex == selection.rangeIndex;
        } else {
            // Only another SheetSelection can be equal.
            result = false;
        }

        return result;
    }

    public final AreaList copyList() {
        return copySelection();
    }
    
    public final boolean isAllTrue() {
    	// True when every range is a single cell, and also when there are no ranges.
    	for (CellRange seletedRange : areas) {
            if (!seletedRange.isSingleCell()) {
                return false;
            }
        }
    	return true;
    }

    public final CellRegion copyRegion() {
        return copySelection();
    }
    
    public final SheetSelection copySelection() {
        // The constructor first selects the active cell; the steps below then copy sheet index,
        // ranges, active cell and range index from this selection.
        SheetSelection selection = new SheetSelection(activeCell.firstRow, activeCell.firstCol);
        selection.sheetIndex = this.sheetIndex;
        copyTo(selection);
        selection.activeCell.copyFrom(this.activeCell);
        selection.rangeIndex = this.rangeIndex;
        return selection;
    }
    
    public final String toString() {
        StringBuffer message = new StringBuffer();

        message.append("[SELECTION INTERNAL STATE START]-------------------\n");
        
        message.append("Sheet Index : " + sheetIndex + "\n");
        message.append("Current Range Index : " + rangeIndex + "\n");
        message.append("Active Row Index : " + getActiveRow() + "\n");
        message.append("Active Col Index : " + getActiveCol() + "\n");
        
        int index = 0;
        for (CellRange range : areas) {
            message.append(index++ + " : ");
            message.append(range.toString());
            message.append('\n');
        }
        
        message.append("[SELECTION INTERNAL STATE END]---------------------\n");
        
        return message.toString();
    }
    
    public final void setActiveCell(int activeRow, int activeCol) {
        activeCell.setSingleCell(activeRow, activeCol);
    }

    public final void setRange(CellRange range) {
        // Also moves the active cell to the range's top-left corner and resets rangeIndex.
        this.setBounds(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
	}

    public SheetSelection(int activeRow, int activeCol) {
        selectCell(activeRow, activeCol);
    }

    public final void selectCell(int row, int col) {
        // The active cell moves first, then setCell sets the region to that cell and rangeIndex
        // points at it.
        activeCell.setSingleCell(row, col);
    	resetRange(row, col);
    }
    
    public final void resetRange(int row, int col) {
    	super.setCell(row, col);
    	rangeIndex = 0;
    }

    public SheetSelection(int firstRow, int firstCol, int lastRow, int lastCol) {
        setBounds(firstRow, firstCol, lastRow, lastCol);
    }

    public SheetSelection(CellRange range) {
        setBounds(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
    }
    
    private void setBounds(int firstRow, int firstCol, int lastRow, int lastCol) {
        // The active cell goes to the top-left corner, so bounds 2,3 to 5,7 make 2,3 active.
        activeCell.setSingleCell(firstRow, firstCol);
        setRangeBounds(firstRow, firstCol, lastRow, lastCol);
    }
    
    public final void setRangeBounds(int firstRow, int firstCol, int lastRow, int lastCol) {
    	super.setRange(firstRow, firstCol, lastRow, lastCol);
        rangeIndex = 0;
    }

	public final void setBoundsWithFlags(boolean unlockedFirstRow, int firstRow, boolean unlockedFirstCol, int firstCol,
			boolean unlockedLastRow, int lastRow, boolean unlockedLastCol, int lastCol) {
		// Clearing first leaves exactly one range after addRange.
		super.clear();
		super.addRange(unlockedFirstRow, firstRow, unlockedFirstCol, firstCol, unlockedLastRow, lastRow, unlockedLastCol, lastCol);
		// Like setRangeBounds, this resets rangeIndex to the single remaining range.
		rangeIndex = 0;
		activeCell.setSingleCell(firstRow, firstCol);
	}


    public SheetSelection(int sheetIndex, CellRange currentRange) {
        // This constructor leaves the active cell at its default range and rangeIndex at 0.
        super(sheetIndex, currentRange);
    }
	
	public final boolean isSingleRangeContaining(SheetBounds forSheet) {
	    // True only when there is exactly one visible range and it covers the whole sheet.
	    return getCountVisible() == 1 && (getArea(0).coversSheet(forSheet));
	}
	
	public final boolean coversRow(SheetBounds forSheet, int forRow) {
	    for (CellRange range : areas) {
	        // True when some range spans every row of the sheet and its column bounds include
	        // forRow; a range over all rows with columns 2 to 4 matches 3.
	        if (range.coversAllRows(forSheet) && range.firstCol <= forRow && range.lastCol >= forRow) {
	            return true;
	        }
	    }
	    return false;
	}

}
