/*
 * Eight fixed pairs of border and background colours for comments, chosen by index through
 * forIndex.
 */
package com.tf.show.doc;

public enum ShowCommentStyle {

	MEMO1(0xFFAFA000, 0xFFFFFFD7),
	MEMO2(0xFF008380, 0xFFD7FFFF),
	MEMO3(0xFF830080, 0xFFFFD7FF),
	MEMO4(0xFFFF0000, 0xFFFFD7D7),						
	
	MEMO5(0xFF008000, 0xFFD7FFD7),
	MEMO6(0xFF0000FF, 0xFFD7D7FF),
	MEMO7(0xFFC85100, 0xFFFFE7D7),
	MEMO8(0xFF808080, 0xFFEBEBEB);

	public final int borderColor; // in AARRGGBB format
	public final int backgroundColor; // in AARRGGBB format
	
	ShowCommentStyle(int aBorderColor, int aBackgroundColor){
		borderColor = aBorderColor;
		backgroundColor = aBackgroundColor;
	}

	private static final ShowCommentStyle[] ALL_STYLES = new ShowCommentStyle[] { MEMO1, MEMO2, MEMO3, MEMO4, 
		MEMO5, MEMO6, MEMO7, MEMO8};
	
	public static ShowCommentStyle forIndex(int index) {
		// Indexes wrap around, so 9 % 8 = 1 selects MEMO2; the index must be non-negative, since
		// Java's % keeps the sign and a negative remainder makes the array access throw.
		return ALL_STYLES[index % ALL_STYLES.length];
	}
}
