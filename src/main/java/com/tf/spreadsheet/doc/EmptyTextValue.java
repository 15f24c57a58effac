package com.tf.spreadsheet.doc;

/**
 * Represents a formula whose result is a string that has length 0.
 */
final class EmptyTextValue extends FormulaToken
{
	private char[] text;

	// end Class fields

	// accessors

	/**
	 * constructor, the given format is ignored
	 *
	 * @param xf the style format
	 */
	public EmptyTextValue(short xf)
	{
		// The given xf is ignored, so the format index starts at 0. The setters can still change
		// it later.
		super((short)0);
		text = new char[]{};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isEmptyText()
	{
		return true;
	}

	// end accessors

	// Overrides
	@Override
	public final Object clone()
	{
		// Clones are this same object, so setting the format on a clone changes the original.
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final char[] getChars(Spreadsheet book)
	{
		// All callers get the same array, and being empty it holds nothing to change.
		return text;
	}
	
	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.FormulaToken#getDisplayString(com.tf.spreadsheet.doc.Spreadsheet)
	 */
	@Override
	public final String getDisplayString(Spreadsheet book)
	{
		return "";
	}

	/**
	 * {@inheritDoc}
 	 */
	@Override
	public final short getType()
	{                
		// Empty text uses type code -1.
		return -1;
	}
}
