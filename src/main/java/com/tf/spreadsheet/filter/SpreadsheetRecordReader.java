package com.tf.spreadsheet.filter;

import java.util.List;

import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * A loader that reads a workbook file into its book (the xls, xlsx and text loaders, and the
 * viewer's chain that tries them in turn).
 */
public interface SpreadsheetRecordReader extends FileFilter
{
    /** The book the loader reads into. */
    Spreadsheet getBook();

    /** The filter id a save of the loaded book should use. */
    int getPreferredExportFilterID();

    /** The features met while loading that the book does not keep. */
    List<?> getUnSupportedList();
}
