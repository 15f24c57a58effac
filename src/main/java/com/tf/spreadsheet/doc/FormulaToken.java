/*
 * Base for cell value tokens, holding only the style index xfIndex that every constructor, the
 * copy constructor and each setter here write. The set...Value setters store the new format and
 * drop the value, so DoubleValue and ByteValue override them and call applyFormatIndex before
 * storing their own field. Query methods return neutral defaults (false, 0.0, -1, null or an empty
 * string), so a subclass overrides only what it represents. lookupFormat resolves xfIndex through
 * the workbook's style sheet.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFormat;

public abstract class FormulaToken implements Cell, Cloneable
{
    /** the format for this cell */
    protected short xfIndex;

    /**
     * Leaves xfIndex at 0.
     */
    public FormulaToken()
    {
        super();
    }

    @Override
    public Object getValue(Spreadsheet workbook)
    {
        return null;
    }

    @Override
    public String getText(Spreadsheet workbook)
    {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayString(Spreadsheet workbook)
    {
        // Ignores this token's own value and returns the shared string at index -1, the same
        // lookup getDisplayText uses.
        return workbook.sharedStrings.getString(-1);
    }

    public final short lookupFormat(Spreadsheet workbook)
    {
        // Returns the fontIndex field of the CellFormat at xfIndex, not xfIndex itself.
        // DoubleValue uses this result as its key into the format entries.
        return ((CellFormat) workbook.styleSheet.get(xfIndex)).fontIndex;
    }

    /**
     * Constructor, creates a formula with the given format.
     * 
     * @param book workbook
     * @param aXF format index for this formula
     */
    public FormulaToken(Spreadsheet book, short aXF)
    {
        super();
        xfIndex = aXF;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayText(Spreadsheet aBook, boolean sorting)
    {
        return aBook.sharedStrings.getString(-1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBlank()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isText()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReference()
    {
        return false;
    }

    /**
     * copy constructor
     */
    public FormulaToken(FormulaToken that)
    {
        // Copies only the format index. Subclasses copy their own value fields after this call, as
        // DoubleValue does.
        super();
        this.xfIndex = that.xfIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueByte(Spreadsheet aBook, byte errorAsByte, short format)
    {
        // The error byte is discarded here; ByteValue overrides this to keep it.
        xfIndex = format;
    }

    /**
     * Takes no workbook. EmptyTextValue calls it, passing 0 whatever format it was given.
     */
    public FormulaToken(short aXF)
    {
        super();
        xfIndex = aXF;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDoubleValue(Spreadsheet aBook, double d, short format)
    {
        // The value d is dropped; DoubleValue overrides this to store it.
        xfIndex = format;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIntValue(Spreadsheet aBook, int i, short format)
    {
        xfIndex = format;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContent(Spreadsheet book, ExternalNameRef string,
            short format)
    {
        xfIndex = format;
    }

    /**
     * Final, so subclass setters can rely on it to update the format before they store their
     * value.
     */
    public final void applyFormatIndex(Spreadsheet aBook, short format)
    {
        xfIndex = format;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBooleanValue(Spreadsheet aBook, boolean bool, short format)
    {
        xfIndex = format;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBytesValue(Spreadsheet aBook, byte[] array, String type,
            short format)
    {
        xfIndex = format;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setFormatIndex(short format)
    {
        // Has the same effect as applyFormatIndex, but is reached through the Cell interface.
        xfIndex = format;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmptyText()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Object clone();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isArray()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final short getFormatIndex()
    {
        return this.xfIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isError()
    {
        return false;
    }

    /**
     * Subclasses that represent boolean values should override this method to
     * return {@code true}.
     */
    @Override
    public boolean isBoolean()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getNumber()
    {
        return 0.0;
    }

    @Override
    public int getInt()
    {
        // -1 signals that no integer value is held; getByte uses the same default.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte getByte()
    {
        return -1;
    }

    @Override
    public boolean isNull()
    {
        return false;
    }

    @Override
    public boolean isNumeric()
    {
        return false;
    }

    @Override
    public boolean isFormula()
    {
        return false;
    }

    @Override
    public boolean getBoolean()
    {
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    public ExternalNameRef getContent() {
        // Returns null unless a subclass overrides it.
        return null;
    }
}
