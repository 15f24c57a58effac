/*
 * Format item carrying a four-byte int value; copy and clone both return a new item with the same
 * kind and value, and equals adds a value match to the inherited check.
 */
package com.tf.spreadsheet.doc.format;

/**
 * This class defines a format item with 4-byte data
 * 
 */
public final class IntFormat extends FormatItem {

	/**
	 * Constructor
	 */
	public IntFormat(byte type_, int v) {
		super(type_);
		value = v;
	}

	@Override
	public final FormatItem copy() {
		return copy7();
	}
	
	private IntFormat copy7() {
		return new IntFormat(kind, value);
	}

	@Override
	public final Object clone() {
		return copy7();
	}
	
	@Override
	public final boolean equals(Object other) {
		return super.equals(other)
				&& ((IntFormat) other).value == value;
	}

	/** contents */
	int value;
}
