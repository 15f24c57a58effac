package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatEntry;

/**
 * Represents numeric value of a cell or formula result.
 */
public final class DoubleValue extends NumericToken {

	// Class fields

	private double value;

	// end Class fields

	// accessors

	/**
	 * constructor
	 * @param book book
	 * @param value value
	 * @param xf the style format
	 */
	public DoubleValue(Spreadsheet book, double value, short xf) {
		super(book, xf);
		this.value = value;
	}

	// Interface Cell

	@Override
	public final Object getValue(Spreadsheet book) {
		// A new Double is boxed on every call.
		return new Double(value);
	}

	// end Interface Cell

	// Overrides

	/**
	 * copy constructor will return a shallow copy
	 */
	private DoubleValue(DoubleValue that) {
		super(that);
		this.value = that.value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setDoubleValue(Spreadsheet aBook, double d, short aFormat) {
		// The format is updated before the value.
		applyFormatIndex(aBook, aFormat);
		value = d;
	}


	@Override
	public final Object clone() {
		return new DoubleValue(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final char[] getChars(Spreadsheet aBook) {
		// lookupFormat yields CellFormat.fontIndex, which is used here as the key into alignments.
		FormatEntry format = (FormatEntry)aBook.alignments.get(lookupFormat(aBook));
		return aBook.defaultFormat.formatNumber(format.bytes, value, aBook.getThemeSet().isDate1904());
	}


	@Override
	public final double getNumber() {
		return value;
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final short getType() {
		// Numeric values use type code 33.
		return 33;
	}
}
