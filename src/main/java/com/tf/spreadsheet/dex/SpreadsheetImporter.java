package com.tf.spreadsheet.dex;

/**
 * An import task over a workbook package (the xlsx importer that the viewer filter hands out):
 * doImport reads the package into the workbook and tells whether it went through.
 */
public interface SpreadsheetImporter {

    boolean doImport();
}
