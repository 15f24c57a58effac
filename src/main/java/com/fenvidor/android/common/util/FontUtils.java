/*
 * Recognises five symbol font names by exact, case-sensitive match, and remaps a range of chars
 * into the 0xF000 block on a copy of the array.
 */
package com.fenvidor.android.common.util;

public final class FontUtils {
	public static boolean isSymbolFont(final String fontName) {
		return fontName != null && (fontName.equals("Symbol") || fontName.equals("Webdings") || fontName.equals("Wingdings") || fontName.equals("Wingdings 2") || fontName.equals("Wingdings 3"));
	}

	public static char[] toPrivateUseChars(final char[] chars, final int start, final int len) {
		final int PRIVATE_USE_AREA_MASK = 0xF000;
		final char[] output = chars.clone();

		for (int i = start; i < start + len; i++) {
			// OR with 0xF000 maps 'A' (0x41) to 0xF041; chars outside start..start+len keep their
			// input values.
			output[i] = (char) (chars[i] | PRIVATE_USE_AREA_MASK);
		}
		return output;
	}
}
