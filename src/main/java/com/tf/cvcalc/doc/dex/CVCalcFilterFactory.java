/*
 * Declares what the document layer needs from the filter module: detecting a file's filter type,
 * creating loaders for xls, xlsx and text input, and building text-import settings and a text data
 * setter.
 */
package com.tf.cvcalc.doc.dex;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.io.XFile;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

public interface CVCalcFilterFactory {

    public int getFilterTypeByRoBinary(String s, RoBinary binary,
            DocumentSession s2);
    public SpreadsheetRecordReader createCVXlsLoader(FilterWorkbook csWorkbook, DocumentSession s2);

    public SpreadsheetRecordReader createCVXlsxLoader(FilterWorkbook csWorkbook, DocumentSession s2);

    public SpreadsheetRecordReader createCVTxtLoader(FilterWorkbook csWorkbook, DocumentSession s2,
            boolean flag);

    public TextImportSettings createTextImportDelimitInfo(int intValue);

    public Object createTextFileDataSetter(FilterWorkbook csWorkbook, TextImportSettings info2,
            XFile xfile);
}
