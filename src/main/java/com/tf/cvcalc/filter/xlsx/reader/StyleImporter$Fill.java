/*
 * Holds one fill read from the styles part: fill color, pattern type and pattern color bytes,
 * whether patternType was given, and a gradient that stays null unless a gradientFill sets it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.format.NumericFormatSpec;

class StyleImporter$Fill {

    final StyleImporter importer;
    boolean  patternTypeSpecified;
    byte     fillColor;
    byte     patternType;
    byte     patternColor;
    NumericFormatSpec gradientFill;
    
    public StyleImporter$Fill(StyleImporter importer, byte fillColor, byte patternType, byte patternColor) {
    	
    	this.importer = importer;
        patternTypeSpecified = false;
        gradientFill = null;
        this.fillColor = fillColor;
        this.patternType = patternType;
        this.patternColor = patternColor;
        
    }

}
