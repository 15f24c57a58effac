package com.tf.spreadsheet.doc;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class represents the context of a workbook.
 * 
 */
public class WorkbookContext {
	
	/** The properties of this context */
	public Map properties;

	/**
	 * Constructs the context and registers it with the workbook.
	 * @param workBook the workbook that this context belongs to
	 */
	public WorkbookContext(Spreadsheet workBook) {
		// Hashtable rejects null keys and values, so no property can be stored as null.
		properties = new Hashtable();
		// A null workbook is rejected with IllegalStateException.
		if(workBook==null){
		    throw new java.lang.IllegalStateException();
		}
		// The workbook keeps only the latest context, because each new one replaces its
		// chartHandler.
		workBook.chartHandler = this;
		properties.put("Book", workBook);
		properties.put("Active", Boolean.FALSE);
	}

    /**
     * returns integer property from properties, or 0 if there is none
     * 
     * @param key key
     * @param defaultInt not used
     */
    public final int getIntProperty(Object key, int defaultInt) {
        Object value = properties.get(key);
        
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        } else {
            // A missing key and a non-Integer value both give 0; defaultInt is ignored.
            return 0;
        }
    }

	/**
	 * Returns the workbook that belongs to this context.
	 * @return Spreadsheet
	 */
	public Spreadsheet getBook() {
	    // Returns what the constructor stored under "Book", unless that entry was replaced since.
	    return (Spreadsheet)properties.get("Book");
	}	
}
