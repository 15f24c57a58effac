/*
 * Turns a rectangular cell range into text, with tabs between cells and newlines between rows, and
 * checks strings for wildcard characters.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;

import java.util.Locale;

/**
 * Exports a cell range as tab-separated text.
 */

public final class CellTextExporter {
    
    private static final Locale[] LOCALES = { Locale.KOREA, Locale.KOREAN }; 
    
    public static final String exportText(CVSheet cSheet, CellRange cellRange) {
        int spos = cellRange.firstRow;
        int epos = cellRange.lastRow;
        
        int scol = cellRange.firstCol;
        int ecol = cellRange.lastCol;

        // The end row and column are clamped to the sheet's maximum counts; the start values are
        // used as given.
        if (epos > cSheet.getMaxRowCount()) {
            epos = cSheet.getMaxRowCount();
        }
        if (ecol > cSheet.getMaxColumnCount()) {
            ecol = cSheet.getMaxColumnCount();
        }
        
        StringBuffer ret = new StringBuffer();

        // Both bounds are inclusive, so rows 0–1 and columns 0–1 holding a, b, c, d give
        // "a\tb\nc\td"; an empty cell still gets its tab, which leaves an empty field.
        for (int r = spos ; r <= epos; r++) {
            for (int c = scol; c <= ecol; c++) {
                if (!cSheet.isCellEmpty(r, c)) {
                    String cellText = cSheet.getDisplayText(r ,c);
                    
					if (cellText.compareTo("") != 0) {
						ret.append(cellText);
					}

                }
                
                if(c != ecol) {
                    ret.append("\t");
                }
            }
            // don't add last line separator.
            if(r < epos)
                ret.append("\n");
        }
               
        return ret.toString();
    }
    
    /**
     * 와일드카드 문자가 포함되어 있는지 검사한다.
     * @param   input   문자열 입력
     * @return  와일드카드 문자가 포함되었으면 true 아니면 false
     */
    public static boolean containsWildcard(String input) {
        // True if the input holds a * or a ?; the input must not be null.
        if(input.indexOf("*") >= 0)
            return true;
        return input.indexOf("?") >= 0;
    }
}
