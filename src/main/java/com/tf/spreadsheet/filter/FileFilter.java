package com.tf.spreadsheet.filter;

import java.io.IOException;

/*
 * Interface for import and export filter from/to files.
 * */
public interface FileFilter
{
    /**
     * Runs the filter on the context set by setFileFilterContext.
     */
    boolean doFilter() throws IOException;
    /**
     * Callers in FilterUtils set a context wrapping the file to read, then call doFilter.
     */
    void setFileFilterContext(FilterContext fileContext)throws IOException;
}
