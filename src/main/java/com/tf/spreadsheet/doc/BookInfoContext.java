package com.tf.spreadsheet.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the context for Bookinfo
 * 
 */
public final class BookInfoContext {

    // Class fields
    protected Map values;
    private static String INFO = "bookInfo";

    
    /**
     * Constructor, creates a context holding the given book.
     * 
     * @param book book
     */
    public BookInfoContext(WorkbookContext book) {
        super();
        values = new HashMap(5);
        // The book is stored under INFO. getBookInfo casts it back, so any other type stored under
        // that key would throw ClassCastException.
        values.put(INFO, book);
    }

    
    /**
     * get book interface of this item
     * 
     * @return book interface of this item
     */
    public final WorkbookContext getBookInfo() {
        return (WorkbookContext)values.get(INFO);
    }
    
}
