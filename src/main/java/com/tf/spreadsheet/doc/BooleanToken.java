/*
 * Holds one true/false cell value and presents it three ways: as a boxed Boolean from getValue, as
 * formatted characters from getChars using the workbook's format entry, and as the localized
 * TRUE/FALSE word from getText.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.formula.LogicalValues;

public final class BooleanToken extends FormulaToken
{
    private boolean value;

    public BooleanToken(Spreadsheet wb, boolean value, short fmt)
    {
        super(wb, fmt);
        this.value = value;
    }

    @Override
    public final Object getValue(Spreadsheet wb)
    {
        // Returns the shared Boolean constants, so no new object is made per call.
        return this.value ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final void setBooleanValue(Spreadsheet spreadsheet, boolean value, short xfIndex)
    {
        this.applyFormatIndex(spreadsheet, xfIndex);
        this.value = value;
    }

    @Override
    public final char[] getChars(Spreadsheet spreadsheet)
    {
        // The index from lookupFormat selects an entry in alignments, and that entry's bytes drive
        // formatBoolean.
        FormatEntry fe = (FormatEntry) spreadsheet.alignments.get(lookupFormat(spreadsheet));
        return spreadsheet.defaultFormat.formatBoolean(fe.bytes, value);
    }

    @Override
    public final String getText(Spreadsheet wb)
    {
        // The text is the localized TRUE/FALSE word. Number formats are applied only in
        // getChars.
        return this.value == true ? LogicalValues.localizedTrue() : LogicalValues.localizedFalse();
    }

    @Override
    public final Object clone()
    {
        return new BooleanToken(this);
    }

    /**
     * The parent copy constructor carries over the format state, and then the value is copied.
     */
    private BooleanToken(BooleanToken cloned)
    {
        super(cloned);
        this.value = cloned.value;
    }

    @Override
    public final boolean getBoolean()
    {
        return this.value;
    }

    @Override
    public final short getType()
    {
        return 3;
    }

	@Override
	public final boolean isBoolean() {
		return true;
	}
}
