package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.Operand;

/**
 * This class defines range format for cells
 * 
 */
public class RangeFormat extends FormatItem {
	
	/**
	 * Constructor
	 */
	public RangeFormat(byte pt, Operand range_) {
		super(pt);
		range = range_;
	}

	/**
	 * @return copy
	 */
	public RangeFormat copy3() {
		// The range is copied, so the copy can change without touching the original.
		return new RangeFormat(kind, range.copy());
	}

	@Override
	public FormatItem copy() {
		return copy3();
	}

	@Override
	public Object clone() {
		return copy3();
	}

	@Override
	public boolean equals(Object other) {
		if( super.equals(other)) {
			// only when super() works, check range
			RangeFormat obj = (RangeFormat)other;
			// just check type & arg
			// compare just arg when it's a cell or array
			if(	obj.range.type == range.type) {
				// Only range types 1 and 3 compare arg; any other pair of equal types counts as
				// equal.
				if((range.type == 1) || (range.type == 3)) {
					return obj.range.arg == range.arg;
				} else {
					return true;
				}
			} else {	// types are different
				return false;
			}
		} else {		// super isn't equal
			return false;
		}
    }

    /**
     * Cell range to which the format applies
     */
    public Operand range;
}
