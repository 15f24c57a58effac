package com.tf.spreadsheet.doc;

/**
 * A reference that names its sheet through an entry of the workbook's EXTERNSHEET table.
 */
public interface ExternSheetReference {

    /** The EXTERNSHEET index of the reference's sheet, or -1. */
    short getTag();
}
