package com.tf.spreadsheet.doc;

/**
 * A part of a sheet (such as the cell factory) that is told of the sheet's changes.
 */
public interface SheetListener {
}
