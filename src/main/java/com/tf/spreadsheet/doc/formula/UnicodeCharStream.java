/*
 * Character reader for a lexer that turns backslash-u escapes into single characters and records a
 * line and column for each buffered character. Characters come from a 4096-char read buffer filled
 * from the Reader, then go into a ring buffer that holds the current token from tokenBegin to
 * bufferPosition, with bufferLine and bufferColumn kept in step. backup pushes characters back so
 * that later reads replay them from the ring rather than the Reader. fillBuffer grows the ring by
 * 2048 or wraps it so that the current token is kept.
 */
package com.tf.spreadsheet.doc.formula;

import java.io.IOException;
import java.io.Reader;

public final class UnicodeCharStream {
    /**
     * Index of the last character stored in the ring; -1 before any read.
     */
    public int bufferPosition = -1;

    /**
     * A pending line break makes the line advance on the next character, and CR followed by LF
     * counts as one break.
     */
    protected boolean prevCharIsCR = false;
    protected boolean prevCharIsLF = false;

    protected Reader inputReader;

    protected char[] buffer;
    protected char[] readBuffer;
    
    protected int bufferIndex = -1;

    int tokenBegin = 0;

    protected int line;
    protected int column = 0;

    protected int available = 0;
    int availableBufSize;
    int bufferSize;

    /**
     * Number of pushed-back characters still to be replayed from the ring before new input is
     * read.
     */
    protected int backupCount = 0;
    protected int[] bufferColumn;
    protected int[] bufferLine;

    public UnicodeCharStream(Reader dstream, int startline,
	    int startcolumn) {
	this(dstream, startline, startcolumn, 4096);
    }

    /**
     * Starts a new token. A replayed character becomes tokenBegin; otherwise the token restarts at
     * ring index 0.
     */
    public final char readChar() throws IOException {
	if (backupCount > 0) {
	    --backupCount;

	    if (++bufferPosition == bufferSize)
		bufferPosition = 0;

	    return buffer[tokenBegin = bufferPosition];
	}

	tokenBegin = 0;
	bufferPosition = -1;

	return readEscapedChar();
    }

    public final char readEscapedChar() throws IOException {
	if (backupCount > 0) {
	    backupCount--;

	    if (++bufferPosition == bufferSize)
		bufferPosition = 0;

	    return buffer[bufferPosition];
	}

	if (++bufferPosition == availableBufSize)
	    fillBuffer();

	buffer[bufferPosition] = readNextChar();
	updateLineColumn(buffer[bufferPosition]);

	if (buffer[bufferPosition] != '\\') {

	    return buffer[bufferPosition];
	}

	// i counts consecutive backslashes. Only an odd run followed by 'u' is an escape, since a pair
	// of backslashes escapes itself.
	int i = 1;
	char c;

	while (true) {
	    if (++bufferPosition == availableBufSize)
		fillBuffer();

	    try {
		buffer[bufferPosition] = readNextChar();
	    } catch (IOException ioe) {
		// End of input inside a backslash run pushes back all but the first backslash and returns
		// it.
		if (i > 1)
		    backup(i - 1);

		return '\\';
	    }
	    c = buffer[bufferPosition];

	    if (c != '\\')
		break;

	    updateLineColumn(c);
	    i++;
	}

	updateLineColumn(c);

	// Not an escape: the i characters after the first backslash are pushed back for later reads.
	if (c != 'u' || ((i & 1) != 1)) {
	    backup(i);

	    return '\\';
	}

	// Steps back one slot so that the decoded character replaces the last backslash of the run.
	if (--bufferPosition < 0)
	    bufferPosition = bufferSize - 1;

	try {
	    // Extra u letters are allowed and only advance the column.
	    while ((c = readNextChar()) == 'u')
		column++;

	    // The four hex digits are combined high to low, so 0041 gives 'A'.
	    buffer[bufferPosition] = (char) (hexValue(c) << 12
		    | hexValue(readNextChar()) << 8
		    | hexValue(readNextChar()) << 4 | hexValue(readNextChar()));

	    column += 4;
	} catch (IOException ioe) {
	    throw new Error(
		    "Invalid escape character at line " + line
			    + " column " + column + ".");
	}

	// For a longer odd run, such as three backslashes then u, the leading backslashes are returned
	// first through backup(i - 1), and the decoded character comes last.
	if (i == 1)
	    return buffer[bufferPosition];

	backup(i - 1);

	return '\\';
    }

    private UnicodeCharStream(Reader dstream, int startline,
	    int startcolumn, int buffersize) {
	inputReader = dstream;
	line = startline;
	column = startcolumn - 1;

	bufferSize = buffersize;
	availableBufSize = buffersize;
	buffer = new char[buffersize];
	bufferColumn = new int[buffersize];
	bufferLine = new int[buffersize];
	readBuffer = new char[buffersize];
    }

    /**
     * Maps a hex digit of either case to 0-15. Anything else throws IOException, which
     * readEscapedChar turns into an Error.
     */
    private static int hexValue(char c) throws IOException {
	switch (c) {
	case '0':
	    return 0;
	case '1':
	    return 1;
	case '2':
	    return 2;
	case '3':
	    return 3;
	case '4':
	    return 4;
	case '5':
	    return 5;
	case '6':
	    return 6;
	case '7':
	    return 7;
	case '8':
	    return 8;
	case '9':
	    return 9;
	case 'A':
	    return 10;
	case 'B':
	    return 11;
	case 'C':
	    return 12;
	case 'D':
	    return 13;
	case 'E':
	    return 14;
	case 'F':
	    return 15;
	case 'a':
	    return 10;
	case 'b':
	    return 11;
	case 'c':
	    return 12;
	case 'd':
	    return 13;
	case 'e':
	    return 14;
	case 'f':
	    return 15;
	}

	throw new IOException();
    }

    private void updateLineColumn(char c) {
	column++;

	if (prevCharIsLF) {
	    prevCharIsLF = false;

	    line++;
	    column = 1;
	} else if (prevCharIsCR) {
	    prevCharIsCR = false;

	    if (c == '\n')
		prevCharIsLF = true;
	    else {
		line++;
		column = 1;
	    }
	}

	switch (c) {
	case '\n':
	    prevCharIsLF = true;
	    break;
	case '\r':
	    prevCharIsCR = true;
	    break;
	// Tabs jump to the next multiple of 8 after the previous column: from column 2 to 8, and from
	// 8 to 16.
	case '\t':
	    column--;

	    column += (8 - (column & 07));

	    break;
	default:
	    break;
	}

	bufferColumn[bufferPosition] = column;
	bufferLine[bufferPosition] = line;
    }

    /**
     * Steps bufferPosition back with wrap-around and queues the characters for replay; line and
     * column are left unchanged.
     */
    public final void backup(int amount) {
	backupCount += amount;
	bufferPosition -= amount;

	if (bufferPosition < 0)
	    bufferPosition += bufferSize;
    }

    /**
     * Last len characters ending at bufferPosition. For example, at position 1 with len 4 it takes
     * two from the ring's end and indices 0-1.
     */
    public final char[] getSuffix(int len) {
	char[] ret = new char[len];

	if ((bufferPosition + 1) >= len)
	    System.arraycopy(buffer, bufferPosition - len + 1, ret, 0, len);
	else {
	    System.arraycopy(buffer, bufferSize - (len - bufferPosition - 1),
		    ret, 0, len - bufferPosition - 1);

	    System.arraycopy(buffer, 0, ret, len - bufferPosition - 1,
		    bufferPosition + 1);
	}

	return ret;
    }

    /**
     * Resets read state for a new Reader and keeps the arrays when they already hold 4096
     * characters.
     */
    public final void reInit(Reader dstream, int startline,
	    int startcolumn, int buffersize) {
	inputReader = dstream;
	line = startline;
	column = startcolumn - 1;

	if (buffer == null || (4096 != buffer.length)) {
	    bufferSize = 4096;
	    availableBufSize = 4096;
	    buffer = new char[4096];
	    bufferColumn = new int[4096];
	    bufferLine = new int[4096];
	    readBuffer = new char[4096];
	}

	prevCharIsLF = prevCharIsCR = false;
	available = backupCount = tokenBegin = 0;
	bufferIndex = bufferPosition = -1;
    }

    /**
     * Moves the token from tokenBegin on to the start of arrays 2048 larger, so tokenBegin becomes
     * 0. With wrapAround, the part from index 0 to bufferPosition is appended after it.
     */
    private void expandBuffer(boolean wrapAround) {
	int newBufSize = bufferSize + 2048;
	char[] newBuffer = new char[newBufSize];
	int[] newBufferColumn = new int[newBufSize];
	int[] newBufferLine = new int[newBufSize];

	try {
	    if (wrapAround) {
		System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize
			- tokenBegin);

		System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenBegin,
			bufferPosition);

		buffer = newBuffer;

		System.arraycopy(bufferLine, tokenBegin, newBufferLine, 0,
			bufferSize - tokenBegin);

		System.arraycopy(bufferLine, 0, newBufferLine, bufferSize
			- tokenBegin, bufferPosition);

		bufferLine = newBufferLine;

		System.arraycopy(bufferColumn, tokenBegin, newBufferColumn, 0,
			bufferSize - tokenBegin);

		System.arraycopy(bufferColumn, 0, newBufferColumn, bufferSize
			- tokenBegin, bufferPosition);

		bufferColumn = newBufferColumn;

		bufferPosition += (bufferSize - tokenBegin);
	    } else {
		System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize
			- tokenBegin);

		buffer = newBuffer;

		System.arraycopy(bufferLine, tokenBegin, newBufferLine, 0,
			bufferSize - tokenBegin);

		bufferLine = newBufferLine;

		System.arraycopy(bufferColumn, tokenBegin, newBufferColumn, 0,
			bufferSize - tokenBegin);

		bufferColumn = newBufferColumn;

		bufferPosition -= tokenBegin;
	    }
	} catch (Throwable t) {
	    throw new Error(t.getMessage());
	}

	availableBufSize = (bufferSize += 2048);
	tokenBegin = 0;
    }

    /**
     * Serves readBuffer, refilling it from the Reader when used up. After 4096 characters it
     * starts over at index 0.
     */
    private char readNextChar() throws IOException {
	if (++bufferIndex >= available) {
	    if (available == 4096) {
		bufferIndex = 0;
		available = 0;
	    }

	    try {
		int i = inputReader.read(readBuffer, available, 4096
			- available);

		if (i == -1) {
		    inputReader.close();

		    throw new IOException();
		}

		else
		    available += i;
	    } catch (IOException e) {
		// Before rethrowing, the failed slot is given back. At position 0 it is given the current
		// line and column instead.
		if (bufferPosition != 0) {
		    --bufferPosition;
		    backup(0);
		} else {
		    bufferLine[bufferPosition] = line;
		    bufferColumn[bufferPosition] = column;
		}

		throw e;
	    }
	}

	return readBuffer[bufferIndex];
    }

    /**
     * When the token began early, the ring grows. When the token starts far in, writing wraps to
     * 0. When the gap before the token is under 2048, the ring grows with wrap. In the other cases
     * availableBufSize is set to tokenBegin so that writes stop short of the token.
     */
    private void fillBuffer() {
	if (availableBufSize == bufferSize) {
	    if (tokenBegin <= 2048) {
		expandBuffer(false);

		return;
	    }

	    bufferPosition = 0;
	} else {
	    if (availableBufSize > tokenBegin) {
		availableBufSize = bufferSize;

		return;
	    } else if ((tokenBegin - availableBufSize) < 2048) {
		expandBuffer(true);

		return;
	    }
	}

	availableBufSize = tokenBegin;
    }

    public final int getBeginColumn() {
	return bufferColumn[tokenBegin];
    }

    public final int getBeginLine() {
	return bufferLine[tokenBegin];
    }

    public final int getEndColumn() {
	return bufferColumn[tokenBegin];
    }

    public final int getEndLine() {
	return bufferLine[tokenBegin];
    }

    /**
     * When the token wraps past the ring's end, its two pieces are joined.
     */
    public final String getImage() {
	if (bufferPosition >= tokenBegin) {

	    return new String(buffer, tokenBegin, bufferPosition - tokenBegin
		    + 1);

	} else

	    return new String(buffer, tokenBegin, bufferSize - tokenBegin)
		    + new String(buffer, 0, bufferPosition + 1);
    }

}
