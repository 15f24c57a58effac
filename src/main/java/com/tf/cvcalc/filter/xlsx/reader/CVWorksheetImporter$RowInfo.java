package com.tf.cvcalc.filter.xlsx.reader;

/**
 * The attributes of the row element being read.
 */
public final class CVWorksheetImporter$RowInfo {

    /** Row index; a row without an r attribute follows the previous one. */
    public int index = -1;

    /** First and last column of the row's cells; MAX_VALUE and -1 while it has none. */
    public int colFirst;

    public int colLast;

    /** True when the height was set by hand (customHeight), false when it follows the content. */
    public boolean unsync;

    public boolean hidden;

    public boolean collapsed;

    /** True when the row has its own format (customFormat). */
    public boolean formatted;

    /** Height in twips, or -1 for the default height. */
    public short rowHeight;

    /** Outline level, or -1 when not given. */
    public byte outlineLevel;

    /** Row format (XF) index, or -1 when the row has none. */
    public short cellFormatIndex;

    /** Starts the next row. */
    public void init() {
        index++;
        colFirst = Integer.MAX_VALUE;
        colLast = -1;
        unsync = false;
        hidden = false;
        collapsed = false;
        formatted = false;
        rowHeight = -1;
        outlineLevel = -1;
        cellFormatIndex = -1;
    }
}
