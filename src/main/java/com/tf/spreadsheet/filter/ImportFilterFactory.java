package com.tf.spreadsheet.filter;

/**
 * Makes the loader that reads an external book (registered in the calc engine's context as
 * "importFilterFactory").
 */
public interface ImportFilterFactory
{
    SpreadsheetRecordReader createFilter();
}
