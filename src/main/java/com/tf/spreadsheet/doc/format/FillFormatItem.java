package com.tf.spreadsheet.doc.format;

/**
 * This class defines a format item holding a NumericFormatSpec.
 * 
 */
public final class FillFormatItem extends FormatItem {

	NumericFormatSpec fill;

	/**
	 * Constructor
	 **/
	public FillFormatItem(byte type, NumericFormatSpec fill) {
		super(type);
		this.fill = fill;
	}

	@Override
	public final FormatItem copy() {
		return copy5();
	}
	
	private FillFormatItem copy5() {
		// fill must be non-null; the copy gets its own fill.
		return new FillFormatItem(kind, fill.copy());
	}

	@Override
	public final Object clone() {
		return copy5();
	}
}
