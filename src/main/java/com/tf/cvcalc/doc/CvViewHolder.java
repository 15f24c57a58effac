package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookContext;

/**
 * Context that holds a {@link FilterWorkbook}.
 */
public final class CvViewHolder extends WorkbookContext {

    /**
     * @param book
     *            the workbook
     */
    public CvViewHolder(FilterWorkbook book) {
        super(book);
    }

    public final FilterWorkbook getOwner() {
        // The constructor accepts only a FilterWorkbook, which this cast relies on.
        return (FilterWorkbook) super.getBook();
    }
}
