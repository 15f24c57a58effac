package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ExternalLinkResolver;
import com.tf.spreadsheet.doc.formula.ExternalRefFormatter;
import com.tf.spreadsheet.doc.util.ObjectTable;

/**
 * the table of sheet ranges, in this document or in other documents.
 */
public final class ExternalRangeTable 
    extends ObjectTable {

    ExternalLinkResolver rangeList;
    
    ExternalRefFormatter rangeMap;
    
    /**
     * the workbook loader
     */
    WorkbookLoader book;
    
    /**
     * Adds a link to sheets of this document
     * @param start the first sheet
     * @param end the last sheet
     * @return the index of the created range
     */
    public final int addSelfRange(int start, int end) {
        
        // A range into this document uses book.countSheets() as its SUPBOOK index; grow compares
        // against the same call.
        return indexOrAdd(new ExternalSheetRange(book.countSheets(), start, end));      
    }
 
    /**
     * Adds a link to sheets of another document
     * @param bookIndex the SUPBOOK index
     * @param start the first sheet
     * @param end the last sheet
     * @return the index of the created range
     */
    public final int addRange(int bookIndex, int start, int end) {
        
        return indexOrAdd(new ExternalSheetRange(bookIndex, start, end));
    }

    /**
     * Creates a range table
     * @param doc the document reader
     */
    public ExternalRangeTable(WorkbookLoader doc) {
        
        book = doc;
        // book is set first; both helpers are built from doc.book.
        rangeList = new ExternalLinkResolver(doc.book);
        rangeMap = new ExternalRefFormatter(doc.book);
    }
    

    /**
     * Returns whether the range at the given index refers to another SUPBOOK than this document's.
     */
    public final boolean grow(int index) {
        
        ExternalSheetRange range = (ExternalSheetRange) get(index);        
        // Uses the count at call time, not at creation. True means the range's SUPBOOK index
        // differs from it.
        return book.countSheets() != range.supBookIndex;
    }
}
