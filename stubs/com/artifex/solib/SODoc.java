// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.SODoc): a spreadsheet, slide or
// word-processing document. The stand-in opens such a file as a MuPDFDoc of drawn pages (OfficePages), so no
// SODoc is ever made. It declares the members the editors' handlers call.
package com.artifex.solib;

public abstract class SODoc extends ArDkDoc {
    /** Applies a number format (e.g. "#,##0.00") to the selected cells. */
    public abstract void setSelectedCellFormat(String format);

    /** Puts text (a value or a formula) into the selected cell. */
    public abstract void setSelectedCellText(String text);

    /** Whether the document takes review marks (tracked changes) and drawing. */
    public abstract boolean docSupportsReview();

    public abstract boolean docSupportsDrawing();

    /** Moves the cell selection one cell left, right, up or down. */
    public abstract void moveTableSelectionLeft();

    public abstract void moveTableSelectionRight();

    public abstract void moveTableSelectionUp();

    public abstract void moveTableSelectionDown();

    /** Shows sheet number (0 is the first). */
    public abstract void setCurrentSheet(int number);

    /** Puts a blank sheet (page) in at index. */
    public abstract void addBlankPage(int index);

    /** Width of the selected columns and height of the selected rows. */
    public abstract float getSelectedColumnWidth();

    public abstract void setSelectedColumnWidth(float width);

    public abstract float getSelectedRowHeight();

    public abstract void setSelectedRowHeight(float height);

    public abstract void setSelectionFontName(String name);

    public abstract void setSelectionFontSize(float size);

    /** The selected tracked change (Word documents): author, date, comment and kind. */
    public abstract String getSelectedTrackedChangeAuthor();

    public abstract String getSelectedTrackedChangeDate();

    public abstract String getSelectedTrackedChangeComment();

    public abstract int getSelectedTrackedChangeType();
}
