/*
 * A 3D range reference that stands for a #REF! error. It keeps the bounds, both sheet indexes and
 * the tag of a RangeRef, but reports the reference error code and message. Its kind is limited to
 * the 3D error kinds, and compareTo treats it as equal to every object.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.ReferenceToken;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public final class ExtRangeRef extends RangeRef implements ErrorValue {
    public ExtRangeRef() {
    }

    public ExtRangeRef(int idx1, boolean unlockedColA, int colA, boolean unlockedRowA, int rowA, 
            int idx2, boolean unlockedColB, int colB, boolean unlockedRowB, int rowB) {
        
        super(idx1, unlockedColA, colA, unlockedRowA, rowA, idx2, unlockedColB, colB, unlockedRowB, rowB);
    }
    
    private ExtRangeRef copyPreservingTag() {
        // Passes the sheet indexes, bounds and lock flags in the same order as RangeRef.copyRange,
        // then carries the tag over, which the constructor does not take.
        ExtRangeRef copy = new ExtRangeRef(row, !isColsUnlocked(), firstRow, !isUnlocked(), firstCol, col, !isRowsUnlocked(), lastRow, !isNotFlagged(), lastCol);
        copy.setTag(tag);

        return copy;
    }

    public final String getText() {
        // Entry 3 of REF_ERRORS selects the reference error, whose stored message becomes the
        // text.
        byte errorType = ReferenceToken.REF_ERRORS[3];
        return new String(ErrorValues.messages[errorType]);
    }

    public final void setKind(byte tokenType) {
    	// A 3D area or reference error kind is kept as given; any other kind becomes 60 for a
    	// single cell or 61 for an area.
    	if (TokenTypes.isAreaErr3d(tokenType) || TokenTypes.isRefErr3d(tokenType)) {
    	    this.tokenClass = tokenType;
    	} else {
    	    this.tokenClass = isSingleCell() ? (byte) 60 : (byte) 61;
    	}
    }

    public final Object clone() {
    	return copyPreservingTag();
    }

    /**
     * Returns 0 for any argument, so a stable sort keeps these references in their input order.
     */
    public final int compareTo(Object obj) {
    	return 0;
	}

    public final CellRange copy() {
        return copyPreservingTag();
    }
    
    public final RangeRef copyRange() {
        return copyPreservingTag();
    }

    /**
     * Same type code that TokenRange returns.
     */
    public final byte getType() {
        return 3;
    }

    /** The code of #REF!, the error that this reference stands for. */
    public final byte getValue() {
        return getErrorCode();
    }

    public final byte getErrorCode() {
        return ReferenceToken.ERROR_CODES[ReferenceToken.REF_ERRORS[3]];
    }
}
