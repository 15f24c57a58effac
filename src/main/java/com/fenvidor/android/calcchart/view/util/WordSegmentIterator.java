package com.fenvidor.android.calcchart.view.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits a TextLine's runs into alternating segments of TextLineBreaker.isAscii characters and other
 * characters. Each segment is returned as a new TextLine that may span several CellTexts. lines
 * and lineCount must be assigned before iterating, because the constructor sets nothing.
 */
final class WordSegmentIterator implements Iterator<TextLine> {

	/** The source TextLine whose CellTexts are parsed into segments and returned by this Iterator. */
	TextLine lines;

	/** Total number of CellTexts. */
	int lineCount;

	/** The start position of the *next* segment to be returned. */
	int startLine;
	int startOffset;

	/** Boolean flag indicating that a 'word' is currently in progress */
	boolean inWord;

	/** CellText index of the most recent word segment start position. */
	int wordLine;

	/** Character offset of the most recent word segment start position. */
	int wordOffset;

	/** CellText index of the most recent non-word start position. */
	int segmentLine;

	/** Character offset of the most recent non-word start position. */
	int segmentOffset;

	public WordSegmentIterator() {
	}

	@Override
	public final boolean hasNext() {
		return this.startLine < this.lineCount;
	}

	@Override
	public final TextLine next() {
		return nextSegment();
	}
	
	/**
	 * endLine is inclusive. Inner runs are added whole, and an endOffset of 0 adds nothing from
	 * endLine.
	 */
	private void addSegments(TextLine newLine, int startLine, int endLine, int startQffset, int endOffset) {
		if (startLine == endLine) {
			CellText cellText = this.lines.getRun(startLine);
			cellText = cellText.substring(startQffset, endOffset);
			newLine.addRun(cellText);
		}
		else {
			CellText cellText = this.lines.getRun(startLine);
			cellText = cellText.substringFrom(startQffset);
			newLine.addRun(cellText);
			
			startLine++;
			while (startLine < endLine) {
				cellText = this.lines.getRun(startLine);
				newLine.addRun(cellText);

				startLine++;
			}
			
			if (endOffset > 0) {
				cellText = this.lines.getRun(endLine);
				cellText = cellText.substring(0, endOffset);
				newLine.addRun(cellText);
			}
		}
	}

	/**
	 * Returns the next segment of text as a TextLine.
	 */
	public final TextLine nextSegment() {
		TextLine newLine = TextLine.obtain(lines.paint, lines.scale);
		
		int currLine = startLine;
		int currOffset = startOffset;
		String currString = "";

		while (currLine < lineCount) {
			TextLine line = lines;
			
			CellText cellText = line.getRun(currLine);
			currString = cellText.toString();
			
			// scanning resumes at the saved offset; later CellTexts start at 0
			for (; currOffset < currString.length(); currOffset++) {
				char c = currString.charAt(currOffset);
				
				if (TextLineBreaker.isAscii(c)) {
					if (!inWord) {
						inWord = true;
						
						startLine = currLine;
						startOffset = currOffset;
						this.wordLine = currLine;
						this.wordOffset = currOffset;
						
						// An ASCII run starts here, so the pending non-ASCII segment up to this
						// point is returned. If the text begins with ASCII, the first segment
						// returned holds only an empty run.
						addSegments(newLine, this.segmentLine, currLine, this.segmentOffset, currOffset);
						return newLine;
					}
				}
				else {
					if (inWord) {
						inWord = false;

						startLine = currLine;
						startOffset = currOffset;
						this.segmentLine = currLine;
						segmentOffset = currOffset;

						addSegments(newLine, this.wordLine, currLine, wordOffset, currOffset);
						return newLine;
					}
				}
			}
						
			currLine++;
			currOffset = 0;
		}
		
		if (startLine >= lineCount)
			throw new NoSuchElementException();

		// The last segment runs from the saved start through the end of the last CellText, and the
		// iterator is then exhausted.
		addSegments(newLine, startLine, currLine - 1, startOffset, currString.length());
		
		startLine = lineCount;
		startOffset = 0;
		
		return newLine;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

}
