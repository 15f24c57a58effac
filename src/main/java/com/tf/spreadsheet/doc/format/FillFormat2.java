package com.tf.spreadsheet.doc.format;

/**
 * This class defines a format item holding a NumericFormatSpec.
 * 
 */
public final class FillFormat2 extends FormatItem {

	NumericFormatSpec fill;

	/**
	 * Constructor
	 **/
	public FillFormat2(byte type, NumericFormatSpec fill) {
		super(type);
		this.fill = fill;
	}

	@Override
	public final FormatItem copy() {
		return copy5();
	}
	
	private FillFormat2 copy5() {
		// fill must be non-null; the copy gets its own fill.
		FillFormat2 newObj = new FillFormat2(kind, fill.copy());
		return newObj;
	}

	@Override
	public final Object clone() {
		return copy5();
	}
}
