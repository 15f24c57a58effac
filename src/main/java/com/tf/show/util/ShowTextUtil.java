/*
 * Static helpers for presentation text: classifying characters by character set, turning a list
 * index into a bullet label, building a styled document seeded from a ShowDoc, small character
 * checks, and picking font names. formatNumbering chooses a label form by numbering code and
 * delegates to private helpers that append digits, letters or Roman numerals into a StringBuffer.
 * resolveRunFontName either takes the bullet font from the font collection or passes a pooled copy
 * of the run attributes to resolveFontName. That method tries a theme font reference first, then
 * the collection, then the default show font.
 */
package com.tf.show.util;

import com.tf.common.font.FontManager;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextLanguage;

import juvu.awt.Insets;

public final class ShowTextUtil {
	
	/**
	 * Twenty-two sizes in ascending order, from 8 to 96.
	 */
	public static final float[] FONT_SIZES = {
		8,9,10,12,14,16,18,20,24,28,32,36,40,44,48,54,60,66,72,80,88,96 
	};
	
	public static Insets DEFAULT_INSETS = new Insets(10, 10, 10, 10);
	
	/**
	 * Returns the type of the char at the given index for the given character set.
	 */
	public static int getCharType(String text, int i, int charType, boolean checkDigit) {
		int type = 0;
		char ch = text.charAt(i);
		// Sets 1, 4 and 9 give 1 for characters in the listed ranges, else 4 for any
		// Character.isDigit digit when checkDigit is set. Sets 6, 8 and 10 give 5, 6 and 7 without
		// looking at the character, and any other set gives 0.
		switch (charType) {
			case 1:
			case 4:
			case 9:
				if (ch == '\u00A7' || ch == '\u00F7' || '\u2013' <= ch && ch <= '\u2017' || '\u2020' <= ch && ch <= '\u2022' || '\u2030' <= ch && ch <= '\u2031' || '\u2035' <= ch && ch <= '\u2044'
						|| '\u2460' <= ch && ch <= '\u24E9' || '\u25A0' <= ch && ch <= '\u266D' || '\u3001' <= ch && ch <= '\u3003' || ch == '\u3013' || '\u3041' <= ch && ch <= '\u30FB' || '\u30FD' <= ch
						&& ch <= '\uFA08' || '\uFF01' <= ch && ch <= '\uFF07' || '\uFF0A' <= ch && ch <= '\uFF19' || '\uFF1C' <= ch && ch <= '\uFF3A' || ch == '\uFF3C' || '\uFF3E' <= ch && ch <= '\uFF5A'
						|| ch == '\uFF5C' || '\uFF5E' <= ch && ch <= '\uFF61' || '\uFFE0' <= ch && ch <= '\uFFE2' || '\uFFE4' <= ch && ch <= '\uFFE8') {
					type = 1;
				} else if (checkDigit && Character.isDigit(ch)) {
					type = 4;
				}
				break;
			case 6:
				type = 5;
				break;
			case 8:
				type = 6;
				break;
			case 10:
				type = 7;
				break;
		}
		return type; 
	}
	
	/**
	 * Formats the index as letters with a period before or after them.
	 */
	private static String formatDecimal(int index, boolean isLower) {
		StringBuffer buf = new StringBuffer();
		// With isLower the period comes first, so index 3 gives ".c"; otherwise it gives "c.".
		if (isLower) {
			buf.append('.');
			appendAlphabetic(index, buf);
		} else {
			appendAlphabetic(index, buf);
			buf.append('.');
		}
		return buf.toString();
	}
	
	public static DefaultStyledDocument createStyledDocument(ShowDoc doc, boolean applyStyle) {
		DefaultStyledDocument document = new DefaultStyledDocument();

		// Without applyStyle the document is returned bare; with it, the doc's paragraph and
		// default character attributes are merged over offsets 0 to 1 and resolver style 7 comes
		// from the doc.
		if (applyStyle) {
			document.setTextType(4);

			// set common paragraph attributes.
			document.setParagraphAttributes(0, 1, doc.getTextAttrs(), false);
			document.setCharacterAttributes(0, 1, doc.getDefaultTextAttrs(), false);

			// set styles from doc.
			document.setResolverStyle(7, doc, doc, false);
		}
		return document;
	}
	
	private static void appendDigits(int index, StringBuffer buf) {
		String numText = String.valueOf(index);
		for (int i = 0; i < numText.length(); i++) {
			switch (numText.charAt(i)) {
				case '1':
					buf.append('1');
					break;
				case '2':
					buf.append('2');
					break;
				case '3':
					buf.append('3');
					break;
				case '4':
					buf.append('4');
					break;
				case '5':
					buf.append('5');
					break;
				case '6':
					buf.append('6');
					break;
				case '7':
					buf.append('7');
					break;
				case '8':
					buf.append('8');
					break;
				case '9':
					buf.append('9');
					break;
				case '0':
					buf.append('0');
					break;
			}
		}
	}
	
	/**
	 * Returns string from index and numbering information.
	 */
	public static String formatNumbering(int numbering, int index, boolean isFirst) {
		StringBuffer buf;
		// isFirst puts the period or opening parenthesis before the value, otherwise the closing
		// mark follows it: code 131073 with index 5 gives "(5" or "5)", and unlisted codes give
		// "5." or ".5".
		switch (numbering) {
			case 1 :
				return formatDecimal(index, isFirst);
			case 65537 :
				// Index 2 with isFirst false gives "b.", upper-cased to "B.".
				return formatDecimal(index, isFirst).toUpperCase();
			case 131073 :
				buf = new StringBuffer();
				if (isFirst) {
					buf.append('(');
					appendDigits(index, buf);
				} else {
					appendDigits(index, buf);
					buf.append(')');
				}
				break;
			case 393217 :
			case 1769473 :
				// toLowerCase also maps the Roman numeral characters from U+2160 to their small
				// forms.
				return formatRoman(index, isFirst).toLowerCase();
			case 458753 :
				return formatRoman(index, isFirst);
			case 589825 :
				buf = new StringBuffer();
				if (isFirst) {
					buf.append('(');
					appendAlphabetic(index, buf);
				} else {
					appendAlphabetic(index, buf);
					buf.append(')');
				}
				break;
			case 1179649 :
				buf = new StringBuffer();
				// Indexes 1 to 10 take the circled digit at index - 1, so 3 gives U+2462; from 11
				// on, plain digits are used.
				if (index < 11) {
					buf.append((new char[] {'\u2460', '\u2461', '\u2462', '\u2463', '\u2464', '\u2465', '\u2466',
							'\u2467', '\u2468', '\u2469'})[index - 1]);
				} else {
					appendDigits(index, buf);
				}
				break;
			default :
				buf = new StringBuffer();
				if (isFirst) {
					buf.append('.');
					appendDigits(index, buf);
				} else {
					appendDigits(index, buf);
					buf.append('.');
				}
		}
		return buf.toString();
	}
	
	/**
	 * Returns whether the char lies in the surrogate range (D800 ~ DFFF).
	 */
	public static boolean isSurrogate(char ch) {
		return ch >= 0xD800 && ch <= 0xDFFF;
	}
	
	/**
	 * Append alphabetic string to StringBuffer.
	 * e.g.
	 * 	index   representation
	 * 	1       a
	 * 	2       b
	 * 	26       z
	 * 	27       aa
	 * 	x       ceil( x/26)char
	 */
	private static String appendAlphabetic(int index, StringBuffer buf) {
		// The letter (index - 1) % 26 from 'a' is repeated ceil(index / 26) times: 27 gives "aa",
		// 52 gives "zz", 53 gives "aaa". The returned string is the whole buffer, not only the
		// appended part.
		int size = index / 26;
		if (index % 26 != 0) {
			size++;
		}
		char ch = (char) ((index - 1) % 26 + 'a');
		for (int i = 0; i < size; i++) {
			buf.append(ch);
		}
		return buf.toString();
	}
	
	/**
	 * Entry 0 is empty so a zero digit adds nothing.
	 */
	private static final String[] ROMAN_NUMERALS = new String[] { "", "I", "II",
			"III", "IV", "V", "VI", "VII", "VIII", "IX" };
	
	/**
	 * Format roman string
	 */
	private static String formatRoman(int index, boolean isFirst) {
		StringBuffer buf = new StringBuffer();
		// Thousands become repeated 'M', and with isFirst the period follows them. Hundreds, tens
		// and units then use C/D/M, U+2169/L/C and U+2160/U+2164/U+2169, so 14 gives U+2169 then
		// U+2163.
		for (int i = 0; i < index / 1000; i++) {
			buf.append('M');
		}
		if (isFirst) {
			buf.append('.');
			appendRomanDigits(( index / 100) % 10, 'C', 'D', 'M', buf);
			appendRomanDigits(( index / 10) % 10, '\u2169', 'L', 'C', buf);
			appendRomanDigits(index % 10, '\u2160', '\u2164', '\u2169', buf);
		} else {
			appendRomanDigits(( index / 100) % 10, 'C', 'D', 'M', buf);
			appendRomanDigits(( index / 10) % 10, '\u2169', 'L', 'C', buf);
			appendRomanDigits(index % 10, '\u2160', '\u2164', '\u2169', buf);
			buf.append('.');
		}
		return buf.toString();
	}
	
	
	private static void appendRomanDigits(int num, char ch1, char ch5, char ch10, StringBuffer buf) {
		String roman = ROMAN_NUMERALS[num];
		int len = roman.length();
		// Places other than units (ch1 not U+2160) and single-letter templates are spelled letter
		// by letter. Multi-letter unit digits 2, 3, 4, 6, 7, 8 and 9 become one precomposed
		// numeral from U+2161 to U+2168.
		if (len == 1 || ch1 != '\u2160') {
			for (int i = 0; i < len; i++) {
				char c = roman.charAt(i);
				switch (c) {
					case 'I' :
						buf.append(ch1);
						break;
					case 'V' :
						buf.append(ch5);
						break;
					case 'X' :
						buf.append(ch10);
						break;
				}
			}
		} else if (len == 2){
			switch (num) {
				case 2 :
					buf.append('\u2161');
					break;
				case 4 :
					buf.append('\u2163');
					break;
				case 6 :
					buf.append('\u2165');
					break;
				case 9 :
					buf.append('\u2168');
					break;
			}
		} else if (len == 3){
			switch (num) {
				case 3 :
					buf.append('\u2162');
					break;
				case 7 :
					buf.append('\u2166');
					break;
			}
		} else if (len == 4) {
			if (num == 8) {
				buf.append('\u2167');
			}
		}
	}
	
	/**
	 * Returns whether the char is the byte order mark.
	 */
	public static boolean isByteOrderMark(char ch) {
		return ch == '\uFEFF';
	}
	
	/**
	 * Changes a composed char to equivalent decomposed char.
	 */
	public static char normalizeArabicChar(char c) {
		char rst = c;
		// Each listed pair from U+FE70 to U+FE7F becomes one mark from U+064B to U+0652; anything
		// else is returned unchanged.
		switch (c) {
			case '\uFE70' :
			case '\uFE71' :
				rst = '\u064B';
				break;
			case '\uFE76' :
			case '\uFE77' :
				rst = '\u064E';
				break;
			case '\uFE78' :
			case '\uFE79' :
				rst = '\u064F';
				break;
			case '\uFE7A' :
			case '\uFE7B' :
				rst = '\u0650';
				break;
			case '\uFE7C' :
			case '\uFE7D' :
				rst = '\u0651';
				break;
			case '\uFE7E' :
			case '\uFE7F' :
				rst = '\u0652';
				break;
		}
		return rst;
	}

    public static String getFontName(AttributeMap attrs, FontCollection fontCol) {
        // The Latin index goes straight to the collection, with no theme or default fallback.
        int luCode = TextAttributes.getFontIndexLatin(attrs);
        String fontName = fontCol.getFontName(luCode);
        return fontName;
    }
    
    public static String resolveFontName(AttributeMap attrs, FontCollection fontCol, ShowAutoShape shape) {
        int luCode = TextAttributes.getFontIndexByCharType(attrs);
        String fontName = FontManager.getDefaultFontNameForShow();
        if (ThemeFontRef.isValidCode(luCode)) {
            ThemeFontRef ref = ThemeFontRef.fromCode(luCode);
            int lang = TextAttributes.getLanguageId(attrs);
            int altLang = TextAttributes.getAltLanguageId(attrs);
            
            // A language id of -1 means unset and falls back to the document locale's language id,
            // which requires the container's drawing context to be a ShowDoc.
            if (lang == -1 || altLang == -1) {
                MutableAttributeSet docAttrs = ((ShowDoc) shape.getContainer().getDrawingContext()).getLocaleAttrs();
                if (lang == -1) {
                    lang = TextAttributes.getLanguageId(docAttrs);
                }
                if (altLang == -1) {
                    altLang = TextAttributes.getLanguageId(docAttrs);
                }
            }
            
            fontName = shape.getFontNameStyle(ref, TextLanguage.localeTag(lang), TextLanguage.localeTag(altLang));
        } else {
            // Codes 5000 and -1, or a null collection, keep the default show font.
            if (luCode != 5000 && luCode != -1 && fontCol != null) {
                fontName = fontCol.getFontName(luCode);
            }
        }
        return fontName;
    }
    
    /**
     * Resolves a font name for run text.
     * @param runAttrsStyle the attributes that decide the bullet font.
     * @param runAttrs the run attributes
     * @param fontCol the font collection.
     * @param shape the shape object.
     * @return the resolved font name.
     */
    public static String resolveRunFontName(AttributeMap runAttrsStyle, AttributeMap runAttrs, FontCollection fontCol, IShape shape) {
        String fontName = null;
        if (TextAttributes.isBulletFontOn(runAttrsStyle)) {
            // resolve font name for the bullet chars. 
            fontName = fontCol.getFontName(TextAttributes.getBulletFontIndex(runAttrsStyle));
        } else {
            // The view break is cleared on a pooled copy, so runAttrs itself stays unchanged; the
            // copy is released after use.
            SimpleAttributeSet attrs = AttributeSetCache.obtain(runAttrs);
            TextAttributes.setViewBreak(attrs, 0);
            fontName = resolveFontName(attrs, fontCol, (ShowAutoShape) shape);
            AttributeSetCache.release(attrs);
        }
        return fontName;
    }

}
