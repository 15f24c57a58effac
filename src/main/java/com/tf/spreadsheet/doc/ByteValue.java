package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.FormulaError;

/**
 * Represents a byte value for a cell or formula result.
 */
public final class ByteValue extends FormulaToken {

	// Class fields

	private byte code;

	
	// end Class fields

	// accessors
	/**
	 * Creates a Cell of type ByteValue based on the given parameter.
	 * @param book book
	 * @param value value
	 * @param xfIndex format
	 */
	public ByteValue(Spreadsheet book, byte value, short xfIndex) {
		super(book, xfIndex);

		code = (byte)value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getValue(Spreadsheet workbook) {
		// The code is mapped through FormulaError, and isError is always true for this type.
		return FormulaError.ofCode(code);
	}

	/**
	 * copy constructor
	 * will return a shallow copy
	 */
	private ByteValue(ByteValue that) {
		super(that);
		this.code = that.code;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setValueByte(Spreadsheet book, byte aValue, short xfIndex) {
		// The format is applied before the code is replaced.
		applyFormatIndex(book, xfIndex);
		code = aValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getText(Spreadsheet book) {
		// A new String is built from the error characters on each call.
		return new String(FormulaError.errorText(code));
	}

	@Override
	public final Object clone() {
		return new ByteValue(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final char[] getChars(Spreadsheet book) {
		return FormulaError.errorText(code);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isError() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final byte getByte() {
		return code;
	}


	/**
	 * {@inheritDoc}
 	 */
	@Override
	public final short getType() {
		// Byte values use type code 4.
		return 4;
	}
}
