package com.fenvidor.android.calcchart.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Breaks text into lines no wider than maxWidth. Space-delimited words are added while they fit. A
 * word that does not fit is split by WordTokenizer, and its non-simple tokens, or any token on an
 * empty line, are broken between characters.
 */
public final class TextLineIterator implements Iterator<String> {
	private String text;
	private Paint paint;
	private float maxWidth;
	private int textLength;
	private float spaceWidth;
	private float lineWidth;
	private int spaceCount;
	float averageCharWidth;
	private int lineStart;
	int position;
	int scanStep;
	private TextMeasurer measurer = new TextMeasurer();
	private StringBuilder lineBuilder = new StringBuilder();
	private WordTokenizer wordIterator = new WordTokenizer();

	public TextLineIterator() {
	}

	/**
	 * Returns how many characters at the start of a *single word* fit within the specified width in the current font.
	 * If even the first character does not fit, returns its length when forceCharacter is set and 0 otherwise.
	 */
	private static int measureFitLength(String word, int offset, Paint paint, float maxWidth, boolean forceCharacter) {
		int wordSegment;
		float charWidth;
		int wordLength = word.length();

		// Scan through the word *one character or surrogate pair at a time*.
		char currChar = word.charAt(0);
		if (isSurrogate(currChar)) {
			// For surrogate pairs, measure the widths of two successive characters.
			wordSegment = 2;
			charWidth = paint.measureText(word.substring(0, 2));

			if (charWidth > maxWidth)
				return forceCharacter ? 2 : 0;
		} else {
			// For regular 16-bit Unicode characters, just measure a single character width.
			charWidth = paint.measureText(String.valueOf(currChar));

			if (charWidth > maxWidth)
				return forceCharacter ? 1 : 0;
			wordSegment = 1;
		}

		float totalWidth = 0.0F + charWidth;

		// Add each subsequent character's width to the total, and stop when the total exceeds the maximum width.
		for (; wordSegment < wordLength; wordSegment++) {
			currChar = word.charAt(wordSegment);

			charWidth = paint.measureText(String.valueOf(currChar));

			if (isSurrogate(currChar)) {
				// For surrogate pairs, always measure two characters:
				charWidth += paint.measureText(String.valueOf(word.charAt(++wordSegment)));
			}

			totalWidth += charWidth;

			if (totalWidth > maxWidth) {
				// Step back to the first character of the pair.
				if (isSurrogate(currChar))
					wordSegment--;

				break;
			}
		}

		return wordSegment;
	}

	private String takeLine() {
		String line = this.lineBuilder.toString();
		reset();
		return line;
	}

	public void reset() {
		this.spaceCount = 0;
		this.lineWidth = 0;
		this.lineBuilder.setLength(0);
	}

	public TextLineIterator(String text, Paint paint, float maxWidth) {
		setText(text, paint, maxWidth);
	}

	/**
	 * Returns <code>true</code> if the given character lies in the range U+0590..U+08FF, which holds right-to-left
	 * scripts such as Hebrew and Arabic.
	 *
	 * @param c The character to be tested
	 * @return <code>true</code> if the character lies in that range.
	 */
	public static boolean isRtlChar(char c) {
		return (c >= 0x0590) && (c <= 0x08FF);
	}

	public static boolean isArabicChar(char c) {
		return (c >= 0x0600) && (c <= 0x06FF);
	}

	/** Returns true if the specified character lies in the surrogate range. */
	private static boolean isSurrogate(char c) {
		return (c >= 0xD800) && (c <= 0xDFFF);
	}

	/**
	 * Returns <code>true</code> if the given character is either:
	 * <ol>
	 * <li>A standard ASCII character (U+0000..U+007F), or</li>
	 * <li>A character in the range U+0590..U+08FF.</li>
	 * </ol>
	 *
	 * <p/>
	 * When a run of such characters does not fit on a non-empty line, it is moved to the next line instead of
	 * being broken between characters.
	 */
	public static boolean isSimpleChar(char c) {
		// (c & 0xff80) == 0 holds exactly for U+0000..U+007F.
		return ((c & 0xff80) == 0) || ((c >= 0x0590) && (c <= 0x08FF));
	}

	/**
	 * The result is decided by the first character that is not a digit or whitespace: true only if
	 * it is in the RTL range. Null, or a string of only digits and whitespace, gives false.
	 */
	public static boolean containsRtl(String s) {
		if (s == null)
			return false;

		int stringLength = s.length();
		for (int index = 0; index < stringLength; index++) {
			char c = s.charAt(index);
			if (isRtlChar(c))
				return true;
			else if (!Character.isDigit(c) && (Character.isWhitespace(c) == false))
				return false;
		}

		return false;
	}

	@Override
	public final boolean hasNext() {
		return (this.position < this.textLength);
	}

	@Override
	public final String next() {
		return nextLine();
	}

	public final String nextLine() {
		Paint paint = this.paint;
		TextMeasurer measurer = this.measurer;
		StringBuilder lineBuilder = this.lineBuilder;
		String nextWord = null;
		int textLength = this.textLength;
		while (this.position < textLength) {
			int i = this.position;
			int stringLength = this.textLength;
			String text = this.text;
			this.lineStart = i;
			// On an empty line, jump ahead by the estimated number of characters that fit.
			if ((this.lineBuilder.length() == 0) && ((this.position += this.scanStep) > stringLength))
				this.position = stringLength;

			int j = this.position;
			i = -1;
			boolean bStarted = false;

			while (j < stringLength) {
				char c = text.charAt(j);

				if (c == ' ') {
					this.spaceCount++;
					if (!bStarted) {
						i = j;
						bStarted = true;
					}
				} else if (bStarted) {
					int lineStart = this.lineStart;
					this.position = j;
					// nextWord excludes its trailing spaces. Those are counted in spaceCount and
					// appended only after the word fits.
					nextWord = text.substring(lineStart, i);
					break;
				}

				j++;
			}

			if (j >= stringLength) {
				if (this.position > stringLength) {
					nextWord = null;
				} else {
					this.position = stringLength;
					nextWord = bStarted ? text.substring(this.lineStart, i) : text.substring(this.lineStart);
				}
			}

			float nextWidth = measurer.measure(nextWord);
			this.lineWidth += nextWidth;
			if (this.lineWidth <= this.maxWidth) {
				lineBuilder.append(nextWord);
			} else {
				this.lineWidth -= nextWidth;

				WordTokenizer tokenizer = this.wordIterator;

				String fragment = nextWord;
				int fragmentLength = nextWord.length();
				if (fragmentLength <= 0)
					throw new IllegalArgumentException("empty string");

				tokenizer.text = fragment;
				tokenizer.length = fragmentLength;
				tokenizer.inSpace = isSimpleChar(fragment.charAt(0));
				tokenizer.position = 0;
				tokenizer.wordStart = 0;
				tokenizer.spaceStart = 0;

				i = 0;
				while (tokenizer.hasNext()) {
					String token = tokenizer.nextToken();
					nextWidth = measurer.measure(token);
					this.lineWidth += nextWidth;
					if (this.lineWidth <= this.maxWidth) {
						lineBuilder.append(token);
						i += token.length();
						continue;
					}

					this.lineWidth -= nextWidth;

					// A zero width means the line is still empty, so at least one character is
					// forced onto it. Otherwise the same position would be returned again as an
					// empty line.
					boolean bLineEmpty = this.lineWidth == 0.0F;

					// A simple-character token that does not fit on a non-empty line moves whole
					// to the next line.
					if (bLineEmpty || !isSimpleChar(token.charAt(0))) {
						float maxWidth = this.maxWidth - this.lineWidth;
						int offset = 0;
						int wordSegment = measureFitLength(token, offset, paint, maxWidth, bLineEmpty);

						String fitted = token.substring(offset, offset + wordSegment);
						this.lineWidth += paint.measureText(fitted);
						lineBuilder.append(fitted);
						i += wordSegment;

						if (wordSegment == token.length())
							continue;
					}

					// Resumes at the first character not placed, counted from this line's start.
					this.position = this.lineStart + i;
					return takeLine();
				}
			}

			// Trailing spaces count against the width. If they overflow, the line is returned
			// without them and takeLine clears the count.
			this.lineWidth += (this.spaceWidth * this.spaceCount);
			if (this.lineWidth > this.maxWidth)
				return takeLine();
			for (i = this.spaceCount - 1; i >= 0; i--) {
				lineBuilder.append(' ');
			}
			this.spaceCount = 0;
		}

		if (this.position != textLength)
			throw new NoSuchElementException();
		if (lineBuilder.length() > 0)
			return takeLine();
		// Null when no text was left to read.
		return nextWord;
	}

	/**
	 * Position is not reset here, so a reused iterator continues from its old position.
	 */
	public void setText(String text, Paint paint, float maxWidth) {
		this.text = text;
		this.paint = paint;
		this.maxWidth = maxWidth;
		this.textLength = text.length();
		this.spaceWidth = paint.measureText(" ");
		this.measurer.setPaint(paint);
		this.averageCharWidth = paint.measureText("A");
		// The estimated number of characters per line, based on the width of "A". For example,
		// maxWidth 100 and an "A" of 8.0 give 12.
		this.scanStep = ((int) (maxWidth / this.averageCharWidth));
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
