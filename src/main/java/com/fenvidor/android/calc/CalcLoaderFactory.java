/*
 * Base factory that picks a spreadsheet reader for a format type. Subclasses map a single type to
 * a reader. createFilter uses that mapping and, when it yields no reader, falls back to a
 * CalcFilterChain.
 */
package com.fenvidor.android.calc;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.DocumentSession;

public abstract class CalcLoaderFactory{
    /** providing loader by filter type. */
    public abstract SpreadsheetRecordReader createFilterForFormat(FilterWorkbook filterBook, DocumentSession input, int filterType);

    public final SpreadsheetRecordReader createFilter(DocumentSession input, int filterType, String fileName, FilterWorkbook filterBook){
        SpreadsheetRecordReader calcFilter = createFilterForFormat(filterBook, input, filterType);
        
        if (calcFilter != null) {
            return calcFilter;
        }
        else {
            // Fallback order for a type with no direct loader: 201, then 203, then 211. For
            // example, an unknown type 999 makes the chain try these in turn.
            int[] supportedFtypes = {201, 203, 211};
            return new CalcFilterChain(this, filterBook, input, fileName, supportedFtypes);
        }
    }
}
