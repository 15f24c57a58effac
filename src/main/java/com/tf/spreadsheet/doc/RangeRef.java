/*
 * A cell range that also carries two sheet indexes, kept in the fields row and col, and a short
 * tag, for use as a 3D reference token. Equality, the single-cell test and copies all take the
 * indexes and tag into account. toMutableRange turns it into an ExtRangeRef that keeps the same
 * data plus the token class.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ReferenceToken;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public class RangeRef extends CellRange implements ExternSheetReference, ReferenceToken {

    /**
     * -1 means no tag; equals then compares the sheet indexes instead.
     */
    protected short tag = -1;
    /**
     * row holds the first sheet index and col the second, as each constructor sets them.
     */
    public int row;
	public int col;
    
    public RangeRef() {
        super(0, 0, 0, 0);
        col = 0;
        row = 0;
    }
    
    // Both sheet indexes take the first argument.
    public RangeRef(int sheetIndex, int firstRow, int firstCol, int lastRow, int lastCol) {
    	super(firstRow, firstCol, lastRow, lastCol);
        col = sheetIndex;
        row = sheetIndex;
    }

    public RangeRef(int sheetIndex, boolean unlockedCol, int columnIndex, boolean unlockedRow, int rowIndex) {
        // The same lock flags and position are used for both corners, so the range covers one
        // cell.
        super(unlockedCol, columnIndex, unlockedRow, rowIndex, unlockedCol, columnIndex, unlockedRow, rowIndex);
        row = sheetIndex;
        col = sheetIndex;
    }

    public RangeRef(int idx1, boolean unlockedColA, int colA, boolean unlockedRowA, int rowA, 
                    int idx2, boolean unlockedColB, int colB, boolean unlockedRowB, int rowB) {
        super(unlockedColA, colA, unlockedRowA, rowA, unlockedColB, colB, unlockedRowB, rowB);
        row = idx1;
        col = idx2;
    }    
    
    public RangeRef(short tag, CellRange range) {
        // Sheet indexes are left at 0 here; the arguments follow the same order as copyRange.
        super(!range.isColsUnlocked(), range.firstRow, !range.isUnlocked(), range.firstCol, !range.isRowsUnlocked(), range.lastRow, !range.isNotFlagged(), range.lastCol);
        this.tag = tag;
    }

    // Unknown token kinds fall back to the single-cell or area kind.
    public void setKind(byte tokenType) {
        if (TokenTypes.isArea3dType(tokenType) || TokenTypes.isRef3dType(tokenType)) {
            this.tokenClass = tokenType;
        } else {
            // 58 is picked for a single cell and 59 for an area, where a single cell also needs
            // both sheet indexes to be equal.
            this.tokenClass = isSingleCell() ? (byte) 58 : (byte) 59;
        }
    }
    
    public Object clone() {
        return copyRange();
    }

    public boolean equals(Object obj) {
    	if (obj instanceof RangeRef) {
    		RangeRef ref = (RangeRef) obj;
    		// Equal tags other than the default are enough for the index check, so two refs with
    		// the same set tag match on bounds alone; otherwise both indexes must match.
    		return ((tag == ref.tag && tag != -1) || (row == ref.row && col == ref.col)) && super.equals(obj);
    	} else if (obj instanceof CellRange) {
    		// A plain CellRange is compared on its bounds alone, without indexes or tag.
    		return super.equals(obj);
    	}
    	
    	return false;
	}

    public final void setSingleIndex(int idx) {
        this.row = idx;
        col = idx;
    }

    public final void setTag(int tag) {
        this.tag = (short) tag;
    }

    public final boolean isSingleCell() {
        // A one-cell range across two sheets, say row 0 and col 2, is not a single cell.
        return row == col && super.isSingleCell();
    }
    
    public String toString() {
        // Prints the first sheet index and then the range formatted against the default sheet
        // bounds.
        return this.row + " [Range]" + ReferenceFormatter.formatRange(SheetBounds.DEFAULT, this, false, 0, 0);
    }

    public CellRange copy() {
        return copyRange();
    }
    
    public final short getTag() {
        return tag;
    }

    public RangeRef copyRange() {
        RangeRef copy = new RangeRef(row, !isColsUnlocked(), firstRow, !isUnlocked(), firstCol, col, !isRowsUnlocked(), lastRow, !isNotFlagged(), lastCol);
        // The constructor does not take a tag, so it is copied here.
        copy.tag = tag;

        return copy;
    }
    
    public final Object toMutableRange() {
        // Same argument order as copyRange, but the result is an ExtRangeRef.
        ExtRangeRef result = new ExtRangeRef(row, !isColsUnlocked(), firstRow, !isUnlocked(), firstCol, col, !isRowsUnlocked(), lastRow, !isNotFlagged(), lastCol);
        result.tag = tag;
        // Unlike copyRange, the mutable copy also gets the token class.
        result.applyTokenClass(getTokenClass());

        return result;
    }
}
