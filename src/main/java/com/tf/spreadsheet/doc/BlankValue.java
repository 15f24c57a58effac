package com.tf.spreadsheet.doc;

/**
 * Represents a blank cell value.
 */
public final class BlankValue extends FormulaToken
{

    /**
     * Constructor, creates a blank value.
     * 
     * @param book workbook
     * @param xfIndex style of this
     */
    public BlankValue(Spreadsheet book, short xfIndex)
    {
        super(book, xfIndex);
    }

    /**
     * copy constructor
     */
    private BlankValue(BlankValue that)
    {
        super(that);
    }

    /**
     * returns an empty character array
     */
    @Override
    public final char[] getChars(Spreadsheet book)
    {
        // A new empty array is returned on each call.
        return new char[0];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isBlank()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final short getType()
    {
        // Blank cells use type code 0.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone()
    {
        // The clone keeps the format index.
        return new BlankValue(this);
    }
}
