/*
 * Range format with one extra shading byte. Every copy path, including copy3 reached through a
 * RangeFormat reference, goes to copyInternal, so copies keep the shading byte and a copy of the
 * range.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.Operand;

/**
 * This class defines shaded range format for cells
 * 
 */
public final class ShadedFormat extends RangeFormat {

	/** additional shading value */
	public byte extra;

	/**
	 * Constructor
	 */
	public ShadedFormat(byte type_, Operand range_, byte c) {
		super(type_, range_);
		extra = c;
	}

	@Override
	public final RangeFormat copy3() {
		return copyInternal();
	}
	
	private ShadedFormat copyInternal() {
		return new ShadedFormat(kind, range.copy(), extra);
	}

	@Override
	public final Object clone() {
		return copyInternal();
	}

	@Override
	public final FormatItem copy() {
		return copyInternal();
	}

	@Override
	public final boolean equals(Object other) {
    	if (super.equals(other)) {
    		ShadedFormat format=(ShadedFormat)other;
    		
    		// Reached only after the inherited kind and range checks pass.
    		return format.extra==extra;
    	} else {
    		return false;
    	}
	}
}
