/*
 * Holds one border read from the styles part: a style byte and a color byte for each of the four
 * sides and the diagonal, plus diagGrbit, which StyleImporter builds from diagonalUp (2) and
 * diagonalDown (1). StyleImporter fills the fields while parsing and copies them into cell formats
 * by the border's position in its list.
 */
package com.tf.cvcalc.filter.xlsx.reader;

class StyleImporter$Border {
	
    final StyleImporter importer;
    byte     topStyle,
             topColor,
             bottomStyle,
             bottomColor,
             leftStyle,
             leftColor,
             rightStyle,
             rightColor,
             diagStyle,
             diagColor,
             diagGrbit;
    
    public StyleImporter$Border(StyleImporter importer, byte topStyle, byte topColor, byte bottomStyle, byte bottomColor, byte leftStyle, 
                                 byte leftColor, byte rightStyle, byte rightColor, byte diagStyle, byte diagColor, byte diagGrbit) {
        
    	this.importer = importer;
        this.topStyle = topStyle;
        this.topColor = topColor;
        this.bottomStyle = bottomStyle;
        this.bottomColor = bottomColor;
        this.leftStyle = leftStyle;
        this.leftColor = leftColor;
        this.rightStyle = rightStyle;
        this.rightColor = rightColor;
        this.diagStyle = diagStyle;
        this.diagColor = diagColor;
        this.diagGrbit = diagGrbit;
        
    }
}
