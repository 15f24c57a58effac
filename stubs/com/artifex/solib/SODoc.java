// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.SODoc): a spreadsheet, slide or
// word-processing document. The stand-in opens PDF only (MuPDFDoc), so no SODoc is ever made: opening such a
// file ends in the SDK's load error. It declares the members the editors' handlers call.
package com.artifex.solib;

public abstract class SODoc extends ArDkDoc {
    /** Applies a number format (e.g. "#,##0.00") to the selected cells. */
    public abstract void setSelectedCellFormat(String format);

    /** Puts text (a value or a formula) into the selected cell. */
    public abstract void setSelectedCellText(String text);

    public abstract void setSelectionFontName(String name);

    public abstract void setSelectionFontSize(float size);

    /** The selected tracked change (Word documents): author, date, comment and kind. */
    public abstract String getSelectedTrackedChangeAuthor();

    public abstract String getSelectedTrackedChangeDate();

    public abstract String getSelectedTrackedChangeComment();

    public abstract int getSelectedTrackedChangeType();
}
