/*
 * Text cell value that comes either from the workbook's shared string table by index or from an
 * attached ExternalNameRef. When the reference is set, its name is returned and the index is
 * ignored. getValue asks for the text without the apostrophe prefix. getText, getDisplayString and
 * getChars may add the prefix when the cell format sets it.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatEntry;

public final class StringRefToken extends FormulaToken
{
    /**
     * Left at 0 by the name-based constructor and unchanged by setContent, so getInt returns the
     * last index set even while a name is attached.
     */
    private int stringIndex;
    private ExternalNameRef cachedString;

    public StringRefToken(Spreadsheet wb, int index, short xfIndex)
    {
        super(wb, xfIndex);
        this.cachedString = null;
        this.stringIndex = index;
    }

    @Override
    public final Object getValue(Spreadsheet wb)
    {
        return getDisplayText(wb, true);
    }

    public StringRefToken(Spreadsheet wb, ExternalNameRef nameRef, short xfIndex)
    {
        super(wb, xfIndex);
        this.cachedString = nameRef;
    }

    @Override
    public final String getDisplayText(Spreadsheet wb, boolean withIndent)
    {
        if (cachedString != null)
        {
            return cachedString.name;
        }

        String str = wb.sharedStrings.getString(stringIndex);

        // Bit 30 of the cell format flags puts an apostrophe in front of the text
        if (!withIndent)
        {
            CellFormat cf = (CellFormat) wb.styleSheet.get(this.xfIndex);

            if ((cf.flags & 1 << 30) == 1 << 30)
            {
                return '\'' + str;
            }
        }

        return str;
    }

    @Override
    public final String getDisplayString(Spreadsheet workbook)
    {
        return this.getDisplayText(workbook, false);
    }

    @Override
    public final void setIntValue(Spreadsheet wb, int index, short xfIndex)
    {
        this.applyFormatIndex(wb, xfIndex);
        // Clearing the reference is required; otherwise the old name would still be returned
        // instead of the string at the new index.
        this.cachedString = null;
        this.stringIndex = index;
    }

    @Override
    public final void setContent(Spreadsheet wb, ExternalNameRef nameRef, short xfIndex)
    {
        // Leaves stringIndex as it was; the name is returned instead until setIntValue clears it.
        this.setFormatIndex(xfIndex);
        this.cachedString = nameRef;
    }

    @Override
    public final boolean isText()
    {
        return true;
    }

    @Override
    public final char[] getChars(Spreadsheet wb)
    {
        // Formats the display text, with its apostrophe prefix when set, using the bytes of the
        // format entry chosen by lookupFormat.
        FormatEntry fe = (FormatEntry) wb.alignments.get(lookupFormat(wb));
        return wb.defaultFormat.formatText(fe.bytes, getDisplayText(wb, false));
    }

    @Override
    public final String getText(Spreadsheet wb)
    {
        return this.getDisplayText(wb, false);
    }

    @Override
    public final Object clone()
    {
        return new StringRefToken(this);
    }

    private StringRefToken(StringRefToken cloned)
    {
        super(cloned);
        // The name reference is carried over, so a clone of a name-backed token shows the same name.
        this.cachedString = cloned.cachedString;
        this.stringIndex = cloned.stringIndex;
    }

    @Override
    public final int getInt()
    {
        return this.stringIndex;
    }

    @Override
    public final short getType()
    {
        return 2;
    }

    @Override
    public final ExternalNameRef getContent()
    {
        return this.cachedString;
    }
}
