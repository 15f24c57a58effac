/*
 * Reader used when the document's format type has no direct loader: it tries several format types
 * in order. doFilter builds a reader for each type through the factory, passes it the shared
 * FilterContext, and stops at the first reader whose doFilter returns true, keeping it as the
 * delegate. The export-filter and unsupported-list getters forward to that delegate.
 * setFileFilterContext must be called before doFilter, since every attempt uses the context.
 */
package com.fenvidor.android.calc;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.dex.CVCalcFilterProvider;
import com.tf.cvcalc.doc.dex.TextImportSettings;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.util.List;

final class CalcFilterChain implements SpreadsheetRecordReader{
    final CalcLoaderFactory factory;
    private DocumentSession input;
    private String documentName;
    private int[] formats;
    private FilterWorkbook book;
    private FilterContext context;
    private SpreadsheetRecordReader delegate;
     
    @Override
    public final boolean doFilter() throws IOException {
        for (int i = 0; i < formats.length; ++i) {
            int currentFormat = formats[i];
            // text formats need a delimiter setup before loading
            if (currentFormat == 211 || currentFormat == 212) {
                TextImportSettings delimitInfo = CVCalcFilterProvider.getFactory().createTextImportDelimitInfo(currentFormat);
                if(delimitInfo!=null) {
                    context.setProperty("importControl", CVCalcFilterProvider.getFactory().createTextFileDataSetter(book, delimitInfo, context.stream));
                }
            }
            SpreadsheetRecordReader calcFilter = factory.createFilterForFormat(book, input, currentFormat);
            if (calcFilter != null) {
                calcFilter.setFileFilterContext(context);
                try {
                    // A false result or an IOException moves on to the next type. The exception is
                    // printed, not propagated.
                    if (calcFilter.doFilter()) {
                        delegate = calcFilter;
                        return true;
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when every type failed or had no loader, and also when the formats array is
        // empty.
        throw new ConversionException(2);
    }

    @Override
    public final Spreadsheet getBook() {
        return book;
    }
    
    @Override
    public final int getPreferredExportFilterID() {
        if(delegate == null){
            // Returned when no reader has succeeded, including before doFilter runs.
            return -4444;
        }
        return delegate.getPreferredExportFilterID();
    }

    @Override
    public final List<?> getUnSupportedList() { 
        // Null until a reader has succeeded.
        return delegate==null?null:delegate.getUnSupportedList(); 
    }

    @Override
    public final void setFileFilterContext(FilterContext filterContext) {
        this.context = filterContext;
    }
    
    /**
     * The format array is kept without copying, and its order is the order in which types are
     * tried.
     */
    public CalcFilterChain(CalcLoaderFactory factory, FilterWorkbook fworkbook, DocumentSession input_, String fileName, int[] ftypes) {
        this.factory = factory;
        this.book = fworkbook;
        this.input = input_;
        this.documentName = fileName;
        this.formats = ftypes;
    }
}
