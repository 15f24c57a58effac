package com.fenvidor.android.calcchart.view.util;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits a TextLine into lines no wider than maxWidth. It breaks after spaces first, then at
 * segment boundaries, then between characters when a piece still does not fit.
 */
public final class TextLineBreaker implements Iterator {

    private int runIndex;
    private int runCount;
    private int charIndex;

    private float maxWidth;
    private TextLine textLine;
    private float lineHeight;
    private float lineWidth;

    private TextLine currentLine;
    private TextLine pendingLine;
    private TextLine tempLine;
    private WordSegmentIterator wrapState = new WordSegmentIterator();
    
    /**
     * Reused result of the character fit search: the run index, then the character offset inside
     * that run.
     */
    private int[] breakPos = new int[2];
    
    public TextLineBreaker() {
        currentLine = new TextLine(null, 1);
        tempLine = new TextLine(null, 1);
        pendingLine = new TextLine(null, 1);
    }

    /**
     * Checks whether the char is ASCII, that is below 0x80.
     * 
	 * @param code   Character
     * @return       Whether ascii or not
     */
	public static boolean isAscii(char code) {
		// Any bit from 0x80 up marks non-ASCII: 'A' (0x41) passes and 'é' (0xE9) fails.
		return (code & 0xff80) == 0;
	}

	/**
	 * Takes an input line and prepares it for breaking up into multiple lines.
	 * 
	 * @param width Maximum pixel-width a line can use
	 */
	private void initState(TextLine line, float width) {
		this.maxWidth = width;
		this.textLine = line;
		this.runCount = line.runs.size();
		// The input's scale is kept in lineHeight and used as the zoom of every produced line.
		this.lineHeight = line.scale;
	}

	/**
	 * Creates new current, temporary and pending lines.
	 */
	private void initLines(Paint paint, float scale) {
		currentLine = new TextLine(paint, scale);
        tempLine = new TextLine(paint, scale);
        pendingLine = new TextLine(paint, scale);
	}
	
	/**
	 * Resets the iteration and creates empty lines with the given paint.
	 */
	public final void reset(Paint paint) {
		runIndex = 0;
		charIndex = 0;
		initLines(paint, 1.0f);
	}
	
	/**
	 * Takes an input line and reuses the already allocated lines for breaking it.
	 * 
	 * @param current The {@link TextLine} to break.
	 * @param width Maximum amount of pixels a line may use.
	 */
	public final void resetLine(TextLine current, float width) {
		initState(current, width);
		// Clear previous for continued run
		currentLine.clearRuns();
		tempLine.clearRuns();
		pendingLine.clearRuns();
		
		// Cleared lines are brought to the input's zoom so that appended runs match it.
		currentLine.setScale(lineHeight);
		tempLine.setScale(lineHeight);
		pendingLine.setScale(lineHeight);
		
		charIndex = 0;
		runIndex = 0;
	}
	
	public final void setLine(TextLine line, float width) {
		runIndex = 0;
		charIndex = 0;

		initState(line, width);

		initLines(line.paint, lineHeight);
	}
	
	private static boolean isSurrogate(char c) {
		return c >= Character.MIN_HIGH_SURROGATE && c <= Character.MAX_LOW_SURROGATE;
	}
	/**
	 * Returns true if there are more lines to break.
	 * 
	 * @return true if there are more lines to break
	 */
	@Override
	public final boolean hasNext() {
		return runIndex < runCount;
	}
	
	/**
	 * Returns the next line.
	 * 
	 * @return The next line.
	 */
	@Override
	public final Object next() {
		return nextLine();
	}
	
	/**
	 * Performs unsupported operation.
	 */
	@Override
	public final void remove() {
		// no-op, not supported
	}
	
	private TextLine takeLine() {
		// The finished line goes to the caller and a pooled one replaces it; pending spaces and
		// the width restart for the next line.
		TextLine max = currentLine;
		currentLine = TextLine.obtain(max.paint, lineHeight);
		pendingLine.clearRuns();
		lineWidth = 0;
		return max;
	}
	
	/**
	 * Returns the next available line.
	 */
	public final TextLine nextLine() {
		TextLine line = this.currentLine;
		int runSize = this.runCount;
		TextLine word = null;
		int startRun;
		while ((startRun = this.runIndex) < runSize) {
			int startChar = this.charIndex;
			TextLine textLine = this.textLine;
			word = this.tempLine;
			word.clearRuns();

			// Collect the next word: it ends where a non-space follows spaces
			boolean complete = false;
			boolean inSpace = false;
			int lastWord = startRun;
			int spaceStart = -1;
			scan:
			for (int i = startRun, wi = startChar; i < runSize; i++, wi = 0) {
				CellText currentRun = textLine.getRun(i);
				String text = currentRun.content;
				int textSize = text.length();

				int wnum = 0;
				for (int wj = wi; wj < textSize; wj++) {
					// Only ' ' separates words; tabs and other whitespace count as word
					// characters.
					if (text.charAt(wj) == ' ') {
						wnum++;
						if (!inSpace) {
							lastWord = i;
							spaceStart = wj;
							inSpace = true;
						}
					} else if (inSpace) {
						if (wnum > 0) {
							appendSpaces(currentRun, wnum);
						}

						// The word runs from the saved position up to where the spaces began,
						// possibly across several runs.
						CellText current = textLine.getRun(this.runIndex);
						if (this.runIndex == lastWord) {
							word.addRun(current.substring(this.charIndex, spaceStart));
						} else {
							word.addRun(current.substringFrom(this.charIndex));
							for (int k = this.runIndex + 1; k < lastWord; k++) {
								word.addRun(textLine.getRun(k));
							}
							// Spaces starting at offset 0 mean no part of that run belongs to the
							// word.
							if (spaceStart > 0) {
								current = textLine.getRun(lastWord);
								word.addRun(current.substring(0, spaceStart));
							}
						}

						// Now update our indices
						this.runIndex = i;
						// Scanning resumes at the first non-space, so the spaces are not scanned
						// again.
						this.charIndex = wj;
						complete = true;
						break scan;
					}
				}

				// Spaces are queued per run in pendingLine, and each keeps its run's font.
				if (wnum > 0) {
					appendSpaces(currentRun, wnum);
				}
			}

			// No word end was found, so the rest of the line is the word
			if (!complete) {
				// Everything left is one word, and the position moves past the last run.
				if (this.runIndex < runSize) {
					CellText current = textLine.getRun(this.runIndex);
					if (inSpace && this.runIndex == lastWord) {
						word.addRun(current.substring(this.charIndex, spaceStart));
					} else if (current.length() > 0) {
						word.addRun(current.substringFrom(this.charIndex));
					}
					for (int wb = this.runIndex + 1; wb < (inSpace ? lastWord : runCount); wb++) {
						word.addRun(textLine.getRun(wb));
					}
					if (inSpace && lastWord > this.runIndex && spaceStart > 0) {
						word.addRun(textLine.getRun(lastWord).substring(0, spaceStart));
					}
					this.runIndex = runCount;
					this.charIndex = 0;
				} else {
					word = null;
				}
			}

			float wordWidth = word.totalWidth;
			float width = this.lineWidth + wordWidth;
			this.lineWidth = width;
			// Written as a negated <= so that a NaN width also counts as not fitting.
			if (!(width <= maxWidth)) {
				// The word does not fit: break it into segments and fit those
				this.lineWidth = width - wordWidth;
				WordSegmentIterator wrapper = wrapState;
				int explicitLineCount = word.runs.size();
				wrapper.lines = word;
				wrapper.lineCount = explicitLineCount;
				wrapper.inWord = true;
				for (int se = 0, n = word.runs.size(); se < n; se++) {
					CellText r = wrapper.lines.getRun(se);
					if (r.length() > 0) {
						wrapper.inWord = isAscii(r.charAt(0));
						break;
					}
				}
				wrapper.startLine = 0;
				wrapper.startOffset = 0;
				wrapper.wordLine = 0;
				wrapper.wordOffset = 0;
				wrapper.segmentLine = 0;
				wrapper.segmentOffset = 0;

				segments:
				while (wrapper.hasNext()) {
					int startLine = wrapper.startLine;
					int startOffset = wrapper.startOffset;
					TextLine ascii = wrapper.nextSegment();
					float segmentWidth = ascii.totalWidth;
					float total = this.lineWidth + segmentWidth;
					this.lineWidth = total;
					if (total <= maxWidth) {
						line.appendLine(ascii);
						continue;
					}

					this.lineWidth = total - segmentWidth;
					// Character splitting happens only on an empty line or for a segment starting
					// with non-ASCII; otherwise the whole segment moves to the next line.
					boolean lineEmpty = this.lineWidth == 0;
					if (lineEmpty || !isAscii(ascii.getRun(0).charAt(0))) {
						// Find the position where the segment must be broken
						float max = this.maxWidth - this.lineWidth;
						int[] pos = breakPos;
						if (pos == null || pos.length < 2) {
							pos = new int[2];
						}

						int ascVecCount = ascii.runs.size();
						int run = 0;
						while (true) {
							measure: {
								int chi;
								float willUse;
								int firstRun;
								if (run < ascVecCount) {
									CellText r = ascii.getRun(run);
									if (r.length() <= 0) {
										run++;
										continue;
									}
									String chops = r.content;
									char ci = chops.charAt(0);
									float chWidth;
									if (isSurrogate(ci)) {
										// A surrogate pair is measured as one glyph and consumed
										// as two chars.
										chi = 2;
										chWidth = r.paint.measureText(chops.substring(0, 2));
										// When even the first character overflows, a non-empty
										// line takes nothing, while an empty one still takes it so
										// that every line makes progress.
										if (chWidth > max) {
											pos[0] = run;
											// An empty line takes at least the first character
											pos[1] = lineEmpty ? 2 : 0;
											break measure;
										}
									} else {
										chWidth = r.paint.measureText(String.valueOf(ci));
										if (chWidth > max) {
											pos[0] = run;
											pos[1] = lineEmpty ? 1 : 0;
											break measure;
										}
										chi = 1;
									}
									willUse = chWidth;
									firstRun = run;
								} else {
									willUse = 0;
									chi = 0;
									firstRun = -1;
								}

								if (firstRun != -1) {
									fit:
									while (run < ascVecCount) {
										CellText r = ascii.getRun(run);
										String chops = r.content;
										Paint wi2 = r.paint;
										int chopCount = chops.length();
										while (true) {
											if (chi >= chopCount) {
												run++;
												chi = 0;
												continue fit;
											}
											char ci = chops.charAt(chi);
											float chWidth = isSurrogate(ci) ? 0 : wi2.measureText(String.valueOf(ci));
											if (isSurrogate(ci)) {
												chWidth += wi2.measureText(chops.substring(chi, chi + 2));
												chi++;
											}
											willUse += chWidth;
											// chi stops on the overflowing character, which then
											// starts the next line; for a pair it steps back to
											// the high half.
											if (willUse > max) {
												if (isSurrogate(ci)) {
													chi--;
												}
												break;
											}
											chi++;
										}
										break;
									}
									pos[0] = run;
									pos[1] = chi;
								} else {
									pos[0] = 0;
									pos[1] = 0;
								}
							}

							int lstartRun = pos[0];
							int lstartChar = pos[1];
							// Runs before the break run go whole onto the current line.
							for (int firstLineCount = 0; firstLineCount < lstartRun; firstLineCount++) {
								CellText part = ascii.getRun(firstLineCount);
								this.lineWidth += part.textWidth;
								line.addRun(part);
							}

							if (lstartChar > 0) {
								CellText o = ascii.getRun(lstartRun);
								if (o.length() > 0) {
									CellText piece = o.substring(0, lstartChar);
									this.lineWidth += piece.textWidth;
									line.addRun(piece);
								}
							}

							// The whole segment was placed, go on with the next one
							if (lstartRun == ascii.runs.size() - 1
									&& lstartChar == ascii.getRun(ascii.runs.size() - 1)
									.length()) {
								continue segments;
							}

							if (lstartRun == 0) { // offset for lstartChar on line 0
								startOffset += lstartChar;
								break;
							}
							startLine += lstartRun;
							startOffset = lstartChar;
							break;
						}
					}

					// Offsets are relative to the word's start. On its first run they add to
					// startChar, so startChar 4 plus offset 3 resumes at char 7.
					if (startLine == 0) {
						this.runIndex = startRun;
						this.charIndex = startChar + startOffset;
					} else {
						this.runIndex = startRun + startLine;
						this.charIndex = startOffset;
					}
					return this.takeLine();
				}
			} else {
				line.appendLine(word);
			}

			// Add the spaces that followed the word
			this.lineWidth += this.pendingLine.totalWidth;
			line.appendLine(this.pendingLine);

			// Trailing spaces can push the width over; the line then ends and keeps those spaces.
			if (this.lineWidth > this.maxWidth) {
				return this.takeLine();
			}
			// success, clear for next go around
			this.pendingLine.clearRuns();
		}

		// Thrown when the position has moved past the last run.
		if (startRun != runSize) {
			throw new NoSuchElementException();
		}
		if (line.runs.size() > 0) {
			// Return the last line that had elements
			return takeLine();
		}
		// Null when the loop never ran; otherwise this is the reused word line.
		return word;
	}

	private void appendSpaces(CellText run, int count) {
		if (count <= 0) {
			return;
		}
		TextLine temp = this.pendingLine;
		char[] spaces = new char[count];
		while (--count >= 0) {
			spaces[count] = ' ';
		}
		String string = String.valueOf(spaces);
		// Spaces use the run's paint, font and zoom so that their width matches the text around
		// them.
		temp.addRun(CellText.obtain(run.paint, string, run.cellFont, run.zoomFactor));
	}
}
