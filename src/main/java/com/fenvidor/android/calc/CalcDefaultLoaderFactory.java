/*
 * Maps a numeric format type to a loader from CVCalcFilterProvider's factory. Types 201 and 202
 * get the xls loader, 203 and 205 the xlsx loader, and 211 the text loader. Any other type returns
 * null, which makes CalcLoaderFactory.createFilter fall back to a CalcFilterChain.
 */
package com.fenvidor.android.calc;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.dex.CVCalcFilterProvider;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.DocumentSession;

/** default implementation that providing Loader from the filter provider. */
public final class CalcDefaultLoaderFactory extends CalcLoaderFactory{
    
    @Override
    public final SpreadsheetRecordReader createFilterForFormat(FilterWorkbook book, DocumentSession input, int currentFormatType) {

        switch (currentFormatType) {
           
        case 201:
        case 202: {
            return CVCalcFilterProvider.getFactory().createCVXlsLoader(book, input);
        }
       
        case 203:
        case 205: {
            return CVCalcFilterProvider.getFactory().createCVXlsxLoader(book, input);
        }            
        case 211: {
            return CVCalcFilterProvider.getFactory().createCVTxtLoader(book, input, true);
        }
        
        default:{
            // Null is the signal for an unsupported type; callers must check for it.
            return null;
        }
        }
    }
    
    public CalcDefaultLoaderFactory() {
    }
}
