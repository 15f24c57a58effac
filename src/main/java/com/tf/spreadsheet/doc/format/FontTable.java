package com.tf.spreadsheet.doc.format;

import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.util.ObjectTable;

/**
 * Table of different font formats used by the cells in this workbook.
 * 
 */
public final class FontTable extends ObjectTable implements CellFormatSource {
    
	public FontTable() {
		// The single initial entry takes DEFAULT_INDEX as its point size, clamped by setSize.
		// defaultFontName is already set because field initializers run before the constructor
		// body.
		setStorage(new CellFont[] { new CellFont(defaultFontName, (short) DEFAULT_INDEX, (byte) 56, false, false, (byte) 0, false,
				(byte) 0) }, 1);
    }
	
    /**
     * Add new font format, the new font size is calculated by multipling
     * {@code factor} to the original font size.
     * @param position the original font position in this table
     * @param factor   the factor that the font size will be multiplied by
     * @return the position of the newly added font
     */
    public final short addScaledFont(short position, float factor) {
    	CellFont oldFont = (CellFont) this.get(position);
        CellFont newfont = (CellFont) oldFont.clone();
        // The scaled size is clamped, e.g. 300 points times 2 becomes 409.
        newfont.setSize(factor * oldFont.size);
        return (short) indexOrAdd(newfont);
    }
       
	public static final int DEFAULT_INDEX = LocaleFormatTable.getDefaultFormatId();
	public String defaultFontName = FontManager.getDefaultFontNameForCalc();
}
