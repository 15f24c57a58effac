package com.fenvidor.android.show.text;

/**
 * A run's underline as the text drawer sees it: the underline mode and its colour (TextStyle's
 * typeface slot, set by TextFormatUtil). Written from its callers.
 */
public final class FontFace {
	public final int underlineMode;
	public final int color;

	public FontFace(int underlineMode, int color) {
		this.underlineMode = underlineMode;
		this.color = color;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FontFace)) {
			return false;
		}
		FontFace face = (FontFace) other;
		return face.underlineMode == underlineMode && face.color == color;
	}

	@Override
	public int hashCode() {
		return underlineMode * 31 + color;
	}
}
