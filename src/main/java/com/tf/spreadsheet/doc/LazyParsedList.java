/*
 * Fills a table of external name entries from a PartialParser one slot at a time. indexOrAdd, get
 * and getString may each trigger parsing of a single slot, while loadAll parses every remaining
 * slot and drops the parser. After that the list behaves like a plain ObjectTable.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CloneableBase;
import com.tf.spreadsheet.doc.util.ObjectTable;

/**
 * Slots stay null until parsed; get and getString parse them on demand while the parser has data.
 */
public final class LazyParsedList extends ObjectTable {
	/**
	 * Parsing happens only while this is non-null and reports data; loadAll sets it to null.
	 */
	public PartialParser parser;
	
	public final int indexOrAdd(CloneableBase entry) {
	    if (parser != null && parser.hasData()) {
            // While parsing is pending, a linear scan looks for an equal entry and skips slots
            // that are still null, so an entry equal to an unparsed one is appended to a new slot.
            for (int i = 0; i < size; i++) {
                final CloneableBase check = items[i]; 
                if (check != null && check.equals(entry)) {
                    return i;
                }
            }
            
            return add(entry);
        } else {
            return super.indexOrAdd(entry);
        }
	}
	
	public final CloneableBase get(int i) {
		// -1 is the no-entry index and yields null without parsing.
		if (i == -1) {
		    return null;
		}
		
		final CloneableBase name = super.get(i);
		return (name == null) ? parseElement(i) : name;
	}
	
	public final void loadAll() {
		if (parser != null && parser.hasData()) {
            final int size = getSize();
            for (int loop = 0; loop < size; loop++) {
                // Only slots that are still null are parsed; the parser is dropped afterwards even
                // when it had no data.
                if (super.get(loop) == null) {
                    parser.parsePartly(loop);
                }
            }
		}
		
		parser = null;
	}
	
	private final CloneableBase parseElement(int index) {
	    if (parser != null && parser.hasData()) {
	        parser.parsePartly(index);
	        // Read back from the table, so this is still null when parsing filled nothing in that
	        // slot.
	        return super.get(index);
	    }
	    
	    return null;
	}
	
    public final String getString(int i) {
        // -1 yields an empty string, while a slot that cannot be parsed yields null.
        if (i == -1) {
            return "";
        }
        
        ExternalNameRef name = (ExternalNameRef) get(i);
        if (name == null) {
            // If get returned null, parsing is tried once more before giving up with null.
            name = (ExternalNameRef) parseElement(i);
            if (name == null) {
            	return null;
            }
        } 

        return name.name;
    }

}
