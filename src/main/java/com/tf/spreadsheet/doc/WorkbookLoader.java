/*
 * Finds and loads the other workbooks a book refers to and copies their cell values into local
 * cached sheets. Open books are found by matching the file paths of the active CalcEngine's items.
 * loadBook falls back to importing and remembers paths that failed so they are not tried again. As
 * an ObjectTable it also holds ReferenceTables, and countSheets registers one lazy entry a single
 * time.
 */
package com.tf.spreadsheet.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.spreadsheet.doc.util.ObjectTable;
import com.tf.spreadsheet.filter.FilterUtils;

import java.util.ArrayList;
import java.util.List;

public final class WorkbookLoader extends ObjectTable {
    
    Spreadsheet book;

    /**
     * -1 until countSheets runs; after that, the index of the lazy entry.
     */
    private int cachedSheetCount;

    /**
     * Paths whose import threw; loadBook returns null for them at once.
     */
    private transient ArrayList<String> failedNames;
    
    public WorkbookLoader(Spreadsheet book) {
        this.book = book;
        cachedSheetCount = -1;
        failedNames = new ArrayList<String>();
    }

    public final static String findMatchingPath(String sheetName) {
        final List name = listFileNames();
		final int size = name.size(); 
        for (int i = 0; i < size; i++) {
            final String check = (String) name.get(i);
            if (matchesPath(check, sheetName)) {
                // The first matching path is returned, or an empty string when that path has no
                // backslash.
                return check.indexOf('\\') == -1 ? "" : check; 
            }
        }
        return null;
    }
    
    public static boolean matchesPath(String fileName, String sheetName) {
    	if (fileName != null) {
    		
    		// A file name without a dot is joined under the active instance's name with a
    		// backslash.
    		if (fileName.indexOf('.') == -1) {
    			fileName = CalcEngine.getActiveInstance().getName() + "\\" + fileName;
    		} 
	  	  	// A relative path with a backslash, one not starting with a backslash and without a
	  	  	// drive ":\", can match only by suffix; other names also try the bracket form.
	  	  	if (sheetName.charAt(0) != '\\' && sheetName.indexOf(":\\") < 0 && sheetName.indexOf('\\') != -1) {
	    	  	if (fileName.endsWith(sheetName)) {
	    	  		return true;
	    	  	}
	      } else if (fileName.endsWith(sheetName)) {
	    	  	return true;
	      } else if (sheetName.indexOf('[') != -1) {
	          // Drops the brackets around the book name before comparing.
	          String shortName = sheetName.substring(0, sheetName.indexOf('['));
	          // Dropping the brackets turns C:\x\[b.xls]Sheet1 into C:\x\b.xls, which must equal
	          // the file name exactly.
	          shortName = shortName + sheetName.substring(sheetName.indexOf('[') + 1, sheetName.indexOf(']'));
	          if (fileName.equals(shortName)) {
	        	  	return true;
	          }
	      }
    	}
    	
      return false;
    }

    public final static String unwrap(String san) {
        return san;
    }

    public final int countSheets() {
        if (cachedSheetCount == -1) {
            // The lazy table is created and indexed once; later calls reuse the cached index.
            ReferenceTable ref = new ReferenceTable(book);
            ref.lazy = true;

            cachedSheetCount = indexOrAdd(ref);
        }
        
        return cachedSheetCount;
    }

    private final static List listFileNames() {
        final ArrayList foundSheets = new ArrayList(3);
        final CalcEngine engine = CalcEngine.getActiveInstance();
        // Collects the file path of every book the active engine holds, in item order.
        for (int i = 0; i < engine.getItemCount(); i++) {
            final BookInfoContext info = engine.getItem(i);
            final DocumentContext ctx = 
                DocumentContext.getContext(info.getBookInfo().getBook());
            final String name = ctx.getFilePath();
            foundSheets.add(name);
        }
        return foundSheets;
    }
    
    public final Spreadsheet loadBook(ReferenceTable ref, int nameIndex, boolean handleDirectly) {
    	String name = book.getExternalRefFormatter().getPathForSheet(nameIndex);
    	
    	// Paths that failed before are not tried again.
    	if (failedNames.size() > 0 && failedNames.indexOf(name) >= 0) {
    		return null;
    	}
    	
    	Spreadsheet workbook = findBook(name);
    	// With handleDirectly set, only books already open are returned and nothing is imported.
    	if (workbook == null && !handleDirectly) {
    		try {
                workbook = FilterUtils.importBook(book.getChartHandler(), ref);
    		} catch (Throwable t) {
    			// The failure is recorded and null is returned, so callers must handle a missing
    			// book.
    			t.printStackTrace();
    			
    			failedNames.add(name);
    		}
    	} 
    	
        return workbook;
    }
    
    public final static Spreadsheet findBook(String name) {
        final List searchSheetNames = listFileNames();

        // The first path that matches is looked up by exact path among the engine's items; the
        // search stops there even if that lookup finds nothing.
        for (int i = 0; i < searchSheetNames.size(); i++) {
            final String search = (String) searchSheetNames.get(i);
            if (matchesPath(search, name)) {
                final CalcEngine engine = CalcEngine.getActiveInstance();
                for (int j = 0; j < engine.getItemCount(); j++) {
                    final BookInfoContext info = engine.getItem(j);
                    final DocumentContext ctx = 
                        DocumentContext.getContext(info.getBookInfo().getBook());
                    final String actual = ctx.getFilePath();
                    if (actual.equals(search)) {
                        return info.getBookInfo().getBook();
                    }
                }
                break;
            }
        }
        return null;
    }
    
    public final Sheet readCellData(ReferenceTable ref, Spreadsheet excelSheet, int ownIndex, CellRange desiredRegion) {
    	// -1 names no sheet.
    	if (ownIndex == -1) {
    		return null;
    	}
    	
     	Sheet ownSheet = null;
    	ownSheet = ref.getCellAt(ownIndex, excelSheet);

        // In lazy mode the sheet comes straight from the workbook and no cells are copied.
        if (ref.lazy) {
            return ownSheet;
        }
        
        if (excelSheet != null) {
	        // An index past the source's sheet count returns the cached sheet unchanged, which may
	        // be null.
	        if (ownIndex >= excelSheet.getSheetCount()) {
                return ownSheet;
            }
	    	
		    if (ownSheet == null) {
		        // The cache sheet is created on first use and stored with putCell so later reads
		        // fill the same sheet.
		        ownSheet = new Sheet(book, ownIndex);
		        ref.putCell(ownIndex, ownSheet);
		    }

    		// Every kind of non-null cell.
    		byte mask = (byte) 126;
		    // Only cells inside desiredRegion are visited.
		    final RunIterator apply = excelSheet.getSheetAt(ownIndex)
                .createRunIterator(mask, 
    				   desiredRegion.firstRow, desiredRegion.firstCol, 
    				   desiredRegion.lastRow, desiredRegion.lastCol 
    				   );
    	
    		while(apply.advance()) {
    			int cellIndex;
    			short colIndex;
    		    final Cell cell = apply.styleCursor.current();
    		    cellIndex = apply.getPosition();
    		    // These two values are passed as the first two arguments of each setter below.
    		    colIndex = apply.getAttrValue();
    		    
    		    if (cell.isBoolean()) {
    		    	ownSheet.setCellBoolean(cellIndex, colIndex, cell.getBoolean(), (short) 0);
    		    } else if (cell.isNumeric()) {
    		    	ownSheet.setCellDouble(cellIndex, colIndex, cell.getNumber(), (short) 0);
    		    } else if (cell.isText()) {
    		    	// Text is stored as the index that book.getNameIndex gives for it, not as the
    		    	// string itself.
    		    	String sheetName = cell.getText(excelSheet);
    		    	ownSheet.setCellInt(cellIndex, colIndex, book.getNameIndex(sheetName), (short) 0);
    		    } else if (cell.isError()) {
    		    	// Errors are stored as their byte code; a cell matching none of the four kinds
    		    	// is not copied.
    		    	ownSheet.setRowByteStyle(cellIndex, colIndex, cell.getByte(), (short) 0);
    		    }
    		}
        }
    	
    	return ownSheet;
    }
}
