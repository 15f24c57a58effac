package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ReferenceToken;
import com.tf.spreadsheet.doc.formula.TokenTypes;

/**
 * a static class that converts the information about cell ranges into a string.
 * 
 */
public final class ReferenceFormatter
    implements ReferenceToken  {

    /**
     * Returns a string as a single cell reference in A1 style;
     * the flags, the formatting flag and the position are not used.
     * @param row row index of the cell
     * @param column column index of the cell
     */
    public static String formatCell(int row, int column, boolean flagColumn,
				boolean flagRow, boolean forFormatting, int sx,int sy) {

		StringBuffer result = new StringBuffer(7);
		
		// Flags and position are ignored and both parts are written with '$': row 0, column 0
		// gives "$A$1".
		appendCell(result, row, column, false, false, false, 0, 0);
		
		return result.toString();
    }

    /**
     * Returns the column letters for the given index;
     * the other arguments are not used.
     * @param row column index
     */
    public static String formatRow(int row, boolean isUnlocked,
				boolean forFormatting, int sx) {

    StringBuffer result = new StringBuffer(7);
    
    // Only letters, without '$': index 27 gives "AB".
    appendColumn(result, row, true, false, 0);
    
    return result.toString();
    }

    /**
     * Returns a string as reference of the cell range in A1 style.
     * @param bounds maximum range of the document
     * @param context CellRange object with the reference
     * @param formatting not used
     * @param sx not used
     * @param sy not used
     */
    public static final String formatRange(
        SheetBounds bounds,
        CellRange context,
        boolean formatting,
        int sx,
        int sy) {

		StringBuffer result = new StringBuffer(15);
		
		// A null context gives an empty string.
		if (context != null) {
		    int row1 = context.firstRow;
		    int col1 = context.firstCol;
		    boolean row1Lock = context.isColsUnlocked();
		    boolean col1Lock = context.isUnlocked();
		    
		    int row2 = context.lastRow;
		    int col2 = context.lastCol;
		    boolean row2Lock = context.isRowsUnlocked();
		    boolean col2Lock = context.isNotFlagged();
		    byte tokenType = context.getTokenClass();
		    
		    // Decides whether the context may print as one cell rather than "first:last".
		    boolean singleRef = (tokenType == 0 && context.isSingleRow() && context.isSingleCol()) ||
					    TokenTypes.isRefType(tokenType) ||
					    TokenTypes.isOffsetReferenceType(tokenType) ||
					    TokenTypes.isRef3dType(tokenType);
		    // Checked before whole rows, so a range covering the whole sheet prints as a column
		    // range.
		    if(row1 == 0 && row2 == bounds.getMaxRowCount()){
    			appendColumn(result, col1, col1Lock, false,0);
    			result.append(':');
    			appendColumn(result, col2, col2Lock, false, 0);
		    }
		    else if(col1 == 0 && col2 == bounds.getMaxColumnCount()){
    			// Example: rows 0 to 2 with both flags true give "1:3".
    			appendRow(result, row1, row1Lock, false, 0);
    			result.append(':');
    			appendRow(result, row2, row2Lock, false, 0);
		    }
		    else{
    			// One cell is printed only when that is allowed and both corners, with their
    			// flags, are the same. Otherwise the first corner and a colon come first.
    			if( !singleRef || 
    			     (row1 != row2 || 
    			      row1Lock != row2Lock || 
    			      col1 != col2 || 
    			      col1Lock != col2Lock) ){
        			appendCell(result, row1, col1, row1Lock, col1Lock, false, 0, 0);
           			result.append(':');
           			row1 = row2;
           			col1 = col2;
           			row1Lock = row2Lock;
           			col1Lock = col2Lock;
    		    }
    			appendCell(result, row1, col1, row1Lock, col1Lock, false, 0, 0);
		    }        
		}
		
		return result.toString();
    }


    /**
     * Fills a buffer with a cell reference; R1C1 puts the row first
     */
    private static void appendCell(StringBuffer chBuff, int rowIndex, int columnIndex,
                boolean isEndColm, boolean isUnlocked,
                boolean formatting, int sy, int sx) {
        // R1C1 puts the row first; A1 puts the column first.
        if (formatting) {
            appendRow(chBuff, rowIndex, isEndColm, formatting, sy);
            appendColumn(chBuff, columnIndex, isUnlocked, formatting, sx);
            return;
        }
        appendColumn(chBuff, columnIndex, isUnlocked, formatting, sx);
        appendRow(chBuff, rowIndex, isEndColm, formatting, sy);
    }

    /**
     * Fills a buffer with a row reference
     */
    public static void appendRow(StringBuffer chBuff, int rowIndex,
                boolean isEndColm,
                boolean formatting, int sy) {
        // A true flag means relative in both notations. In A1 it omits the '$'; in R1C1 it writes
        // an offset from sy.
        if (formatting) {
            chBuff.append('R');

            if (isEndColm) {
                // Example: row 5 with sy 3 gives "R[2]"; an offset of 0 gives just "R".
                rowIndex = rowIndex - sy;

                if (rowIndex != 0) {
                    chBuff.append('[');
                    chBuff.append(rowIndex);
                    chBuff.append(']');
                }
            } else {
                // Absolute rows are 1-based: index 4 gives "R5".
                chBuff.append(rowIndex + 1);
            }

        } else {
            if (!isEndColm) {
                chBuff.append('$');
            }
            chBuff.append(rowIndex + 1);
        }
    }

    /**
     * Fills a buffer with a column reference
     */
    public static void appendColumn(StringBuffer chBuff, int columnIndex,
                boolean isUnlocked,
                boolean formatting, int sx) {
        if (formatting) {
            chBuff.append('C');

            // Absolute columns are 1-based; a relative column with offset 0 gives just "C".
            if (!isUnlocked) {
                columnIndex = columnIndex + 1;
                chBuff.append(columnIndex);
            } else {
                columnIndex = columnIndex - sx;

                if (columnIndex != 0) {
                    chBuff.append('[');
                    chBuff.append(columnIndex);
                    chBuff.append(']');
                }
            }
        } else {
            if (!isUnlocked) {
                chBuff.append('$');
            }

            // Letters are inserted at this fixed position, each in front of the previous one.
            int index = chBuff.length();

            // column letters, inserted from the last one to the first
            while (columnIndex >= 26) {
                chBuff.insert(index, (char)(columnIndex % 26 + 65));
                // Example: 27 gives 'B' here, then 27 / 26 - 1 = 0 gives 'A', so "AB".
                columnIndex = columnIndex / 26 - 1;
            }

            chBuff.insert(index, (char)(columnIndex + 65));
        }
    }
}
