/*
 * A plain, non-3D cell range that stands for a #REF! error: it reports the reference error code
 * and text, limits its kind to the non-3D reference and area error kinds, and compareTo treats it
 * as equal to every object.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.ReferenceToken;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public final class TokenRange extends CellRange implements ErrorValue {

    /** The code of #REF!, the error that this reference stands for. */
    public final byte getValue() {
        return getErrorCode();
    }

    public final byte getErrorCode() {
    	return ReferenceToken.ERROR_CODES[ReferenceToken.REF_ERRORS[3]];
    }

    public final String getText() {
    	byte errorType = ReferenceToken.REF_ERRORS[3];
    	return new String(ErrorValues.messages[errorType]);
    }

    public final void setKind(byte tokenType) {
    	if (TokenTypes.isAreaErr(tokenType) || TokenTypes.isRefErr(tokenType)) {
    		this.tokenClass = tokenType;
    	} else {
    	    // An area or reference error kind is kept as given; any other kind becomes 42 for a
    	    // single cell or 43 for an area.
    	    this.tokenClass = isSingleCell() ? (byte) 42 : (byte) 43;
    	}
    }
    
    public final byte getType() {
        return 3;
    }

    /**
     * Returns 0 for any argument, so a stable sort keeps these ranges in their input order.
     */
    public final int compareTo(Object obj) {
    	return 0;
    }
}
