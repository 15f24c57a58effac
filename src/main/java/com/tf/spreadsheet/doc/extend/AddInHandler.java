package com.tf.spreadsheet.doc.extend;

/**
 * A host hook that computes add-in (macro) functions called from formulas. The workbook has none
 * unless the host sets one; without it such calls give an error.
 */
public interface AddInHandler {
    /** The result of the add-in call being evaluated. */
    Object getResult();
}
