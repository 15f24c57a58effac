/*
 * Parses the token stream of a format string into a compact byte stream of opcodes in output.
 * Tokens are pulled lazily from a ParserTokenManager and linked through the next links of
 * currentToken. parseStatement picks one section shape by running backtracking lookahead scans,
 * built from matchKind and the match helpers, where a true result means the scan failed. It then
 * hands off to the scientific, fraction, cell-sequence or general-body code; each of these writes
 * an opcode, reserves header bytes and patches them with flags and digit counts once the section
 * ends. Special tokens hanging off each real token become literal, color and string opcodes
 * through emitSpecial. When expect meets an unexpected kind, it replays the choice points recorded
 * in expectedPositions and the cached lookahead scans to build the expected-token list of the
 * ParseException.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.Token;
import com.tf.spreadsheet.doc.util.CharUtil;

import java.util.ArrayList;
import java.util.List;

import juvu.awt.Color;

public final class RawFormatParser implements TokenManager {
	// Expected token kinds per choice point: bits for kinds 0-31, 32-63 and 64-73.
	private static int[] expectedMaskLow = {16, 16, 16, 16, 16, 16, 0, 16, -8387588, 8, 4, -8387604, 12, 12, 480, 256, 224,
			224, 256, 224, 224, 224, 224, 64, 64, 224, 224, 224, 224, 224, 224, -8388032, -8388032, 0, 64, 0};
	/**
	 * Rows are indexed by choice-point slot, like expectedPositions. expect ORs a slot's bits into
	 * its expected flags only when that slot last recorded the current tokenPosition. Slot 19, for
	 * example, holds 224 in the low row (bits 5, 6 and 7) and Integer.MIN_VALUE here (bit 31, so
	 * kind 63), exactly the four kinds the exponent mantissa loop accepts.
	 */
	private static int[] expectedMaskMid = {0, 0, 0, 0, 0, 0, 262144, 0, -2147221377, 0, 0, -2147483521, 0, 0,
			Integer.MIN_VALUE, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, Integer.MIN_VALUE,
			Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE,
			Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 127, 127, 7, 0, 112};
	/**
	 * All zero, so kinds 64 to 73 only enter an error report through pendingKind or a replayed
	 * lookahead.
	 */
	private static int[] expectedMaskHigh = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Bit 4 of the fraction header; it is false only when the denominator is written as literal
	 * digits.
	 */
	private boolean hasCount;

	/**
	 * Last token handled in parseCellSequence, except that kind 9 and kind 35 tokens leave it
	 * alone; its kind decides the opcode of a following kind-23 token.
	 */
	private Token lastToken;

	/**
	 * Position of the lookahead scan; matchers save it and rewind it to backtrack without touching
	 * currentToken.
	 */
	private Token scanToken;

	/**
	 * Furthest token the current scan has reached; each step past it costs one unit of scanLimit.
	 */
	private Token scanStart;

	/**
	 * Remaining token budget of a scan; recordLookahead works out how far a scan went from how
	 * much of the budget was used.
	 */
	private int scanLimit;

	private int[] currentExpected;

	/**
	 * Number of kinds in currentPath that form the path addExpected is currently extending.
	 */
	private int expectedCount;

	public Token nextToken;

	private boolean hasHeader;

	private boolean hasLeadingBreak;

	/**
	 * Digit counts of the first, second and third digit groups of a section, named after the
	 * opcodes 100, 101 and 102 written before the first digit of each group; the fraction code
	 * reuses them with opcodes 100, 103 and 104.
	 */
	private int count100;

	private int count101;

	private int count102;

	/**
	 * Value of a denominator written as literal digits, stored in the last two header bytes of a
	 * fraction section.
	 */
	private int repeatCount;

	/**
	 * Bits 2 and 4 of the scientific header: lineFlag means the sign special after the exponent
	 * was kind 13, endFlag means the exponent token's image was exactly "E".
	 */
	private boolean lineFlag;

	private boolean endFlag;

	/**
	 * Receives the opcode stream; sections reserve header bytes, remember the position, and later
	 * move position back to overwrite them before restoring it.
	 */
	public BinaryTextStream output = new BinaryTextStream(128);
	public BinaryTextStream auxOutput = new BinaryTextStream(10);
	/**
	 * Set by the first color special; a second color before the next parseStatement or
	 * parseSeparator call throws.
	 */
	public boolean colorPending;
	/**
	 * Counts emitPendingSpecials calls.
	 */
	public byte consumed;
	public short wordA;
	public short wordB;
	public short wordC;
	public short wordD;
	/**
	 * Bit 1 of the cell-sequence header; it stays set unless a kind 32, 33 or 34 token appears.
	 */
	private boolean isSimple;
	/**
	 * Length of the last run of kind-6 tokens, written as the second header byte of a cell
	 * sequence.
	 */
	private byte pairCount;
	/**
	 * Bits 2 and 4 of the cell-sequence header: the right flag is set by kinds 24, 25 and 28 to 31
	 * and some kind-23 tokens, the left flag by kinds 6, 26, 27, 32 to 34 and 36 to 38 and the
	 * other kind-23 tokens.
	 */
	private boolean hasRightFlag;
	private boolean hasLeftFlag;
	public boolean flagI;
	public boolean headerDone;

	/**
	 * One slot per choice point. Each holds the tokenPosition at which that point last fell
	 * through or failed, or -1 until then; expect combines them with the mask rows to list the
	 * kinds that were possible there.
	 */
	public final int[] expectedPositions;

	/**
	 * Five lists of cached scans, one per lookahead kind: 0 matchSum, 1 lookaheadQ, 2 lookaheadU,
	 * 3 lookaheadA, 4 lookaheadC; runLookaheads replays them for error reports.
	 */
	public final LookaheadEntry[] lookaheadEntries;

	/**
	 * True only while runLookaheads replays scans, which makes matchKind report each tried kind to
	 * addExpected.
	 */
	private boolean inLookahead;

	/**
	 * Successful expect calls since the last purge of stale lookahead entries.
	 */
	private int cacheCounter;

	/**
	 * Single preallocated instance thrown by matchKind, so a scan that hits its limit unwinds
	 * without allocating.
	 */
	private final LookaheadSuccess lookaheadSignal;

	private List<int[]> expectedSequences;

	/**
	 * Kind passed to a failing expect; -1 means none.
	 */
	private int pendingKind;

	/**
	 * Kinds tried along the current replayed scan path, indexed by depth minus one; its capacity
	 * of 100 matches the depth cut-off in addExpected.
	 */
	private int[] currentPath;

	public ParserTokenManager tokenSource;

	/**
	 * Last consumed token; tokens not yet consumed hang off its next links, so lookahead and
	 * consumption share one chain. It starts as an empty Token placed before the first real one.
	 */
	public Token currentToken;

	/**
	 * Kind of the token after currentToken, or -1 when it has not been computed since the last
	 * expect.
	 */
	public int peekKind;

	/**
	 * Number of tokens consumed by successful expect calls; choice points and lookahead entries
	 * are keyed by it.
	 */
	public int tokenPosition;

	/**
	 * Reads the comparison operator at index 1 of the image, and also index 2 when length is not
	 * 1; start is ignored. One-char codes are '=' 0, '<' 2 and '>' 3; two-char codes are "<>" 1,
	 * "<=" 4 and ">=" 5; anything else yields 0.
	 */
	private static byte operatorCode(String image, int start, int length) {
		if (length == 1) {
			char operator = image.charAt(1);
			if (operator == '=') {
				return 0;
			}
			if (operator == '>') {
				return 3;
			}
			if (operator == '<') {
				return 2;
			}
		} else {
			char middle = image.charAt(1);
			char end = image.charAt(2);
			if (middle == '<' && end == '>') {
				return 1;
			}
			if (middle == '>' && end == '=') {
				return 5;
			}
			if (middle == '<' && end == '=') {
				return 4;
			}
		}
		return 0;
	}

	/**
	 * Converts each character to half width and parses the result as a double. A '*' turns the
	 * text into exponent form, so "1*+3" becomes "1e3 " and yields 1000.0.
	 */
	private static double parseNumber(String image, int start, int length) {
		char[] buffer = new char[length];
		int i = 0;
		image.getChars(start, start + length, buffer, 0);

		while (i < length) {
			buffer[i] = CharUtil.toHalfWidth(buffer[i]);
			if (buffer[i] == '*') {
				// "*" stands for the exponent marker; the following character is dropped
				buffer[i] = 'e';
				int j = i + 2;

				for (; j < length; ++j) {
					buffer[j - 1] = CharUtil.toHalfWidth(buffer[j]);
				}
				// Fills the slot freed by the left shift; Double.parseDouble ignores surrounding
				// whitespace, so the space has no effect.
				buffer[length - 1] = ' ';
				break;
			}
			++i;
		}

		return Double.parseDouble(new String(buffer));
	}

	/**
	 * Opcode 10 marks the place where a kind-14 special split a digit section.
	 */
	private void emitEndMark() {
		this.output.writeByte((byte) 10);
	}

	/**
	 * Peeks ahead without consuming, skipping kinds 9 and 35, and returns the first other token; a
	 * null token or any exception while pulling tokens yields null.
	 */
	private Token nextSignificantToken() {
		int index = 1;

		try {
			while (true) {
				Token token = this.peekToken(index);
				if (token == null) {
					return token;
				}

				switch (token.kind) {
					case 9:
					case 35:
						++index;
						break;
					default:
						return token;
				}
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Consumes a kind-2 token, writes its specials, then opcode 1.
	 */
	private void parseHeader() throws ParseException {
		Token token = this.expect(2);
		this.emitSpecials(token);
		this.output.writeByte((byte) 1);
		this.headerDone = true;
	}

	/**
	 * Counterpart of parseHeader for a kind-3 token, ending with opcode 0.
	 */
	private void parseTrailer() throws ParseException {
		Token token = this.expect(3);
		this.emitSpecials(token);
		this.output.writeByte((byte) 0);
	}

	/**
	 * Returns the token offset places after currentToken without consuming it, pulling new tokens
	 * into the chain as needed; offset 0 returns currentToken itself.
	 */
	public final Token peekToken(int offset) {
		Token current = this.currentToken;

		for (int i = 0; i < offset; ++i) {
			Token next = current.next;
			if (next == null) {
				next = this.tokenSource.getNextToken();
				current.next = next;
			}
			current = next;
		}

		return current;
	}

	/**
	 * Parses an optional header or trailer. When the next kind is neither 2 nor 3, it records
	 * choice slot 13 and returns with nothing consumed or written.
	 */
	public final void parseSeparator() throws ParseException {
		this.colorPending = false;
		int kind = this.peekKind;
		if (kind == -1) {
			kind = this.fetchNextKind();
		}
		if (kind != 2 && kind != 3) {
			this.expectedPositions[13] = this.tokenPosition;
			return;
		}
		int next = this.peekKind;
		if (next == -1) {
			next = this.fetchNextKind();
		}
		if (next != 2) {
			if (next != 3) {
				this.expectedPositions[12] = this.tokenPosition;
				this.expect(-1);
				throw new ParseException();
			}
			this.parseTrailer();
			return;
		}
		this.parseHeader();
	}

	/**
	 * Caches the next token's kind in peekKind, fetching the token if the chain ends; callers test
	 * peekKind for -1 first, so this runs at most once per consumed token.
	 */
	public int fetchNextKind() {
		Token previous = this.currentToken;
		Token next = previous.next;
		this.nextToken = next;
		if (next == null) {
			next = this.tokenSource.getNextToken();
			previous.next = next;
		}
		return this.peekKind = next.kind;
	}

	/**
	 * Maps a run length of 1, 2 or 3 to opcode 25, 26 or 27. A run of 0, or of 4 or more, throws,
	 * so at most three kind-6 tokens may stand together.
	 */
	private void emitSizeOp(int size) throws ParseException {
		int opcode;
		switch (size) {
			case 1:
				opcode = 25;
				break;
			case 2:
				opcode = 26;
				break;
			case 3:
				opcode = 27;
				break;
			default:
				throw new ParseException();
		}

		this.output.writeByte((byte) opcode);
	}

	/**
	 * Translates one special token into output opcodes by its kind; kinds not listed fall back to
	 * opcode 39 with the image's first char.
	 */
	private void emitSpecial(Token token) throws ParseException {
		int kind = token.kind;

		// Kinds 40 to 47 are colors: opcode 40, then the color's RGB int. Only one color may
		// appear between resets of colorPending.
		if (kind >= 40 && kind <= 47) {
			if (this.colorPending) {
				throw new ParseException();
			}
			this.colorPending = true;
			this.output.writeByte((byte) 40);
			Color c;
			switch (kind) {
				case 41:
					c = Color.blue;
					break;
				case 42:
					c = Color.cyan;
					break;
				case 43:
					c = Color.green;
					break;
				case 44:
					c = Color.magenta;
					break;
				case 45:
					c = Color.red;
					break;
				case 46:
					c = Color.white;
					break;
				case 47:
					c = Color.yellow;
					break;
				// Kind 40 takes this branch and gives black.
				default:
					c = Color.black;
					break;
			}

			int rgb = c.getRGB();
			this.output.writeInt(rgb);
			return;
		}

		if (kind == 69 || kind == 15) {
			this.emitCharToken(token);
			return;
		}

		String image;
		switch (kind) {
			case 65:
				this.output.writeByte((byte) 41);
				this.output.writeChar(token.image.charAt(0));
				return;
			case 67:
				this.output.writeByte((byte) 42);
				this.output.writeChar(token.image.charAt(0));
				return;
			case 73:
				this.output.writeByte((byte) 43);
				this.output.writeString(token.image);
				return;
			// Opcode 44, followed by the image without its first and last characters.
			case 16:
				this.output.writeByte((byte) 44);
				image = token.image;
				this.output.writeString(image.substring(1, image.length() - 1));
				return;
			// Opcode 45, then a length byte and that many chars, then a string. With '-' at index
			// 4, the byte is 2, the chars at indexes 2 and 3 follow, and the string runs from
			// index 5 to just before the last char. Without '-', the byte is 0 and the string
			// starts at index 2.
			case 22:
				this.output.writeByte((byte) 45);
				image = token.image;

				int idx = image.indexOf('-', 1);
				if (idx != -1) {
					this.output.writeByte((byte) (idx - 2));

					for (int i = 2; i < idx; ++i) {
						this.output.writeChar(image.charAt(i));
					}

					this.output.writeString(image.substring(idx + 1, image.length() - 1));
				} else {
					this.output.writeByte((byte) 0);
					this.output.writeString(image.substring(2, image.length() - 1));
				}

				return;
			// Opcode 47, then the image parsed as a decimal int and narrowed to its low eight bits
			// by the byte cast.
			case 21:
				this.output.writeByte((byte) 47);
				int value = Integer.parseInt(token.image);
				this.output.writeByte((byte) value);
				return;
			default:
				this.emitCharToken(token);
		}
	}

	/**
	 * Opcode 39 followed by the first char of the image; the rest of the image is not written.
	 */
	private void emitCharToken(Token token) {
		this.output.writeByte((byte) 39);
		this.output.writeChar(token.image.charAt(0));
	}

	// Turns the special token chain from newest-first into oldest-first order.
	private static void reverseSpecials(Token token) {
		Token special = token.specialToken;
		Token reversed = null;
		Token next;
		for (; special != null; special = next) {
			next = special.specialToken;
			special.specialToken = reversed;
			reversed = special;
		}
		token.specialToken = reversed;
	}

	/**
	 * Scans for the fraction shape of lookaheadC from currentToken without consuming anything, and
	 * returns true when the scan matched. The scan is cached in slot 4 whatever the outcome,
	 * because finally runs even after LookaheadSuccess.
	 */
	private boolean tryLookahead(int limit) {
		this.scanLimit = Integer.MAX_VALUE;
		this.scanStart = this.scanToken = this.currentToken;

		boolean failed;
		try {
			failed = this.lookaheadC();
		} catch (LookaheadSuccess success) {
			return true;
		} finally {
			this.recordLookahead(4, Integer.MAX_VALUE);
		}
		return !failed;
	}

	/**
	 * Advances the scan one token. It returns true when that token's kind differs from kind and
	 * false when it matches, the inverted sense every match helper uses.
	 */
	private boolean matchKind(int kind) {
		Token token = this.scanToken;
		// Only a step past the furthest token reached costs budget and may fetch a new token;
		// steps inside an already scanned stretch just follow next.
		if (token == this.scanStart) {
			--this.scanLimit;
			Token next = token.next;
			if (next == null) {
				next = this.tokenSource.getNextToken();
				token.next = next;
			}
			this.scanToken = next;
			this.scanStart = next;
		} else {
			this.scanToken = token.next;
		}

		// During a replay, the distance from currentToken to the new scan position is the depth at
		// which this kind was expected.
		if (this.inLookahead) {
			int count = 0;

			Token walker;
			for (walker = this.currentToken; walker != null && walker != this.scanToken; walker = walker.next) {
				++count;
			}

			if (walker != null) {
				this.addExpected(kind, count);
			}
		}

		Token scanned = this.scanToken;
		if (scanned.kind != kind) {
			return true;
		}
		// Using up the budget exactly at the frontier on a match ends the whole scan as a success.
		if (this.scanLimit == 0 && scanned == this.scanStart) {
			throw this.lookaheadSignal;
		}
		return false;
	}

	/**
	 * Writes the specials of the next unconsumed token now and clears them, so they are not
	 * written a second time when that token is consumed.
	 */
	public final void emitPendingSpecials() throws ParseException {
		Token token = this.peekToken(1);
		if (token != null) {
			this.emitSpecials(token);
			token.specialToken = null;
		}
		this.consumed++;
	}

	/**
	 * Consumes the next token if it has expectedKind and returns it. Otherwise it restores
	 * currentToken and throws a ParseException listing the expected kinds; callers pass -1 to take
	 * this failure path when no kind fits.
	 */
	public Token expect(int expectedKind) throws ParseException {
		Token previous = this.currentToken;
		Token next = previous.next;
		if (next == null) {
			next = this.tokenSource.getNextToken();
			previous.next = next;
		}
		this.currentToken = next;
		this.peekKind = -1;
		if (this.currentToken.kind == expectedKind) {
			++this.tokenPosition;
			// After more than 100 successful calls, entries whose scans ended before tokenPosition
			// drop their token reference. runLookaheads skips such entries anyway, since their gen
			// is not above tokenPosition.
			++this.cacheCounter;
			if (this.cacheCounter > 100) {
				this.cacheCounter = 0;

				for (int index = 0; index < this.lookaheadEntries.length; ++index) {
					for (LookaheadEntry entry = this.lookaheadEntries[index]; entry != null; entry = entry.next) {
						if (entry.gen < this.tokenPosition) {
							entry.first = null;
						}
					}
				}
			}

			return this.currentToken;
		}

		this.currentToken = previous;
		this.pendingKind = expectedKind;
		this.expectedSequences.clear();
		// Flags are indexed by kind, 0 to 73; each flag that is set becomes a one-kind sequence.
		boolean[] expectedFlags = new boolean[74];

		if (this.pendingKind >= 0) {
			expectedFlags[this.pendingKind] = true;
			this.pendingKind = -1;
		}

		// Adds the kinds of every choice point that fell through at this exact position; a slot
		// recorded earlier, or still -1, adds nothing.
		for (int count = 0; count < 36; ++count) {
			if (this.expectedPositions[count] == this.tokenPosition) {
				for (int bit = 0; bit < 32; ++bit) {
					int mask = 1 << bit;
					if ((expectedMaskLow[count] & mask) != 0) {
						expectedFlags[bit] = true;
					}
					if ((expectedMaskMid[count] & mask) != 0) {
						expectedFlags[bit + 32] = true;
					}
					if ((expectedMaskHigh[count] & mask) != 0) {
						expectedFlags[bit + 64] = true;
					}
				}
			}
		}

		for (int count = 0; count < 74; ++count) {
			if (expectedFlags[count]) {
				this.currentExpected = new int[1];
				this.currentExpected[0] = count;
				this.expectedSequences.add(this.currentExpected);
			}
		}

		this.expectedCount = 0;
		// Replays the cached scans to add multi-kind sequences; the addExpected(0, 0) call then
		// closes the last path being built.
		this.runLookaheads();
		this.addExpected(0, 0);
		int[][] sequences = new int[this.expectedSequences.size()][];

		for (int index = 0; index < this.expectedSequences.size(); ++index) {
			sequences[index] = this.expectedSequences.get(index);
		}

		throw new ParseException(this.currentToken, sequences, TokenManager.tokenImage);
	}

	/**
	 * Parses one section. It returns with nothing consumed when the next kind cannot start a
	 * section, and takes a trailer on kind 3. Otherwise it picks a shape by lookahead in a fixed
	 * order: scientific, then fraction, then the general digit body. When the first scan fails it
	 * tries a cell sequence, then a kind-2 header.
	 */
	public final void parseStatement() throws ParseException {
		this.colorPending = false;
		int kind = this.peekKind;
		if (kind == -1) {
			kind = this.fetchNextKind();
		}

		if (kind != 63 && kind != 2 && kind != 3) {
			switch (kind) {
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
					break;
				default:
					this.expectedPositions[11] = this.tokenPosition;
					return;
			}
		}

		int next = this.peekKind;
		if ((next == -1 ? this.fetchNextKind() : next) == 3) {
			this.parseTrailer();
			return;
		}

		this.expectedPositions[9] = this.tokenPosition;
		// lookaheadOne tests whether any digit-section shape starts here; only then are the three
		// digit shapes told apart.
		if (!this.lookaheadOne(Integer.MAX_VALUE)) {
			if (this.lookaheadTwo(Integer.MAX_VALUE)) {
				this.parseCellSequence();
				return;
			}
			int alternative = this.peekKind;
			if ((alternative == -1 ? this.fetchNextKind() : alternative) != 2) {
				this.expectedPositions[10] = this.tokenPosition;
				this.expect(-1);
				throw new ParseException();
			}
			this.parseHeader();
			return;
		}

		// This is tested before the fraction scan, so input that fits both shapes is treated as
		// scientific.
		if (this.lookaheadThree(Integer.MAX_VALUE)) {
			// number with exponent
			this.output.writeByte((byte) 3);
			// Four placeholder bytes for the flags and the three digit counts, overwritten once
			// the exponent digits are read.
			int headerPosition = this.output.position;
			this.output.writeByte((byte) 0);
			this.output.writeByte((byte) 0);
			this.output.writeByte((byte) 0);
			this.output.writeByte((byte) 0);
			this.count100 = 0;
			this.count101 = 0;
			this.count102 = 0;
			this.hasLeadingBreak = false;
			this.lineFlag = false;
			this.endFlag = false;
			boolean integerPart = true;
			int following;
			do {
				int current = this.peekKind;
				if (current == -1) {
					current = this.fetchNextKind();
				}
				Token token;
				switch (current) {
					case 63:
						token = this.expect(63);
						break;
					case 5:
						token = this.expect(5);
						break;
					case 6:
						token = this.expect(6);
						break;
					case 7:
						token = this.expect(7);
						break;
					default:
						this.expectedPositions[19] = this.tokenPosition;
						this.expect(-1);
						throw new ParseException();
				}

				reverseSpecials(token);
				Token special = token.specialToken;
				if (integerPart) {
					for (; special != null; special = special.specialToken) {
						int specialKind = special.kind;
						// Kind-11 specials are never written: before the split they only set
						// hasLeadingBreak, and after it they are dropped.
						if (specialKind == 11) {
							if (integerPart) {
								this.hasLeadingBreak = true;
							}
						} else if (specialKind == 14) {
							this.emitEndMark();
							integerPart = false;
						} else {
							this.emitSpecial(special);
						}
					}

					// integerPart is tested again here because a kind-14 special attached to this
					// very token moves the token into the second digit group.
					if (token.kind != 63) {
						if (integerPart) {
							if (this.count100 == 0) {
								this.output.writeByte((byte) 100);
							}
							++this.count100;
						} else {
							if (this.count101 == 0) {
								this.output.writeByte((byte) 101);
							}
							++this.count101;
						}
						this.emitOperand(token);
					} else {
						// Kind 63 tokens are written as literal chars and not counted.
						this.emitCharToken(token);
					}
				} else {
					for (; special != null; special = special.specialToken) {
						if (special.kind != 11) {
							this.emitSpecial(special);
						}
					}

					if (token.kind != 63) {
						if (this.count101 == 0) {
							this.output.writeByte((byte) 101);
						}
						this.emitOperand(token);
						++this.count101;
					} else {
						this.emitCharToken(token);
					}
				}

				following = this.peekKind;
				if (following == -1) {
					following = this.fetchNextKind();
				}
			} while (following == 63 || following == 5 || following == 6 || following == 7);

			this.expectedPositions[20] = this.tokenPosition;
			Token exponentToken = this.expect(10);
			// Only the special linked directly from the exponent token is checked for kind 14,
			// since its chain has not been reversed.
			if (integerPart) {
				Token special = exponentToken.specialToken;
				if (special != null && special.kind == 14) {
					this.emitEndMark();
				}
			}

			this.output.writeByte((byte) 11);
			if (exponentToken.image.equals("E")) {
				this.endFlag = true;
			} else {
				this.endFlag = false;
			}

			// The first special of the token after the exponent must be kind 13, which sets
			// lineFlag, or kind 12; any other kind, or none, throws. Its remaining specials except
			// kind 11 are written, and the chain is cleared so they are not written again when
			// that token is consumed.
			Token afterExponent = this.peekToken(1);
			Token special = afterExponent.specialToken;
			if (special == null) {
				throw new ParseException();
			}

			int signKind = special.kind;
			if (signKind == 13) {
				this.lineFlag = true;
			} else {
				if (signKind != 12) {
					throw new ParseException();
				}
				this.lineFlag = false;
			}

			while (true) {
				special = special.specialToken;
				if (special == null) {
					break;
				}
				if (special.kind != 11) {
					this.emitSpecial(special);
				}
			}

			afterExponent.specialToken = null;

			int exponentNext;
			do {
				int current = this.peekKind;
				if (current == -1) {
					current = this.fetchNextKind();
				}
				Token digit;
				switch (current) {
					case 63:
						digit = this.expect(63);
						break;
					case 5:
						digit = this.expect(5);
						break;
					case 6:
						digit = this.expect(6);
						break;
					case 7:
						digit = this.expect(7);
						break;
					default:
						this.expectedPositions[21] = this.tokenPosition;
						this.expect(-1);
						throw new ParseException();
				}

				reverseSpecials(digit);
				for (Token digitSpecial = digit.specialToken; digitSpecial != null; digitSpecial = digitSpecial.specialToken) {
					if (digitSpecial.kind != 11) {
						this.emitSpecial(digitSpecial);
					}
				}

				if (digit.kind == 63) {
					this.emitCharToken(digit);
				} else {
					if (this.count102 == 0) {
						this.output.writeByte((byte) 102);
					}
					++this.count102;
					this.emitOperand(digit);
				}

				exponentNext = this.peekKind;
				if (exponentNext == -1) {
					exponentNext = this.fetchNextKind();
				}
			} while (exponentNext == 63 || exponentNext == 5 || exponentNext == 6 || exponentNext == 7);

			this.expectedPositions[22] = this.tokenPosition;
			int endPosition = this.output.position;
			this.output.position = headerPosition;
			// Example: a leading break, a kind-13 sign and an exponent image other than "E" give
			// flags 1 | 2 = 3.
			int lead = this.hasLeadingBreak ? 1 : 0;
			if (this.lineFlag) {
				lead = (byte) (lead | 2);
			}
			this.output.writeByte(this.endFlag ? (byte) (lead | 4) : (byte) lead);
			this.output.writeByte((byte) this.count100);
			this.output.writeByte((byte) this.count101);
			this.output.writeByte((byte) this.count102);
			this.output.position = endPosition;
			return;
		}

		if (this.tryLookahead(Integer.MAX_VALUE)) {
			// fraction
			this.output.writeByte((byte) 4);
			// Six placeholder bytes: flags, three digit counts and a two-byte repeatCount, all
			// overwritten after the denominator.
			int headerPosition = this.output.position;
			this.output.writeByte((byte) 0);
			this.output.writeByte((byte) 0);
			this.output.writeByte((byte) 0);
			this.output.writeByte((byte) 0);
			this.output.writeShort((short) 0);
			this.count100 = 0;
			this.count101 = 0;
			this.count102 = 0;
			this.hasHeader = false;
			this.hasLeadingBreak = false;
			this.hasCount = true;
			boolean integerPart = true;
			int numeratorPosition = 0;
			int following;
			do {
				int current = this.peekKind;
				if (current == -1) {
					current = this.fetchNextKind();
				}
				Token token;
				switch (current) {
					case 63:
						token = this.expect(63);
						break;
					case 5:
						token = this.expect(5);
						break;
					case 6:
						token = this.expect(6);
						break;
					case 7:
						token = this.expect(7);
						break;
					default:
						this.expectedPositions[29] = this.tokenPosition;
						this.expect(-1);
						throw new ParseException();
				}

				reverseSpecials(token);
				if (integerPart) {
					for (Token special = token.specialToken; special != null; special = special.specialToken) {
						int specialKind = special.kind;
						if (specialKind == 11) {
							if (integerPart) {
								this.hasLeadingBreak = true;
							}
						} else if (specialKind != 15
								&& (specialKind != 69 || CharUtil.toHalfWidth(special.image.charAt(0)) != ' ')) {
							// Any special other than a kind-15 one or a kind-69 space is written
							// as usual.
							this.emitSpecial(special);
						} else {
							// The separator is still written, but it ends the whole-number digits;
							// later digits count toward the numerator under opcode 103.
							this.emitSpecial(special);
							integerPart = false;
						}
					}

					if (token.kind != 63) {
						if (integerPart) {
							if (this.count100 == 0) {
								// Remembered so the opcode can be rewritten to 103 if no separator
								// follows.
								numeratorPosition = this.output.position;
								this.output.writeByte((byte) 100);
							}
							++this.count100;
						} else {
							if (this.count101 == 0) {
								this.output.writeByte((byte) 103);
							}
							++this.count101;
						}
						this.emitOperand(token);
					} else {
						this.emitCharToken(token);
					}
				} else {
					for (Token special = token.specialToken; special != null; special = special.specialToken) {
						// After the separator, a kind-11 special is an error rather than a flag.
						if (special.kind == 11) {
							throw new ParseException();
						}
						this.emitSpecial(special);
					}

					if (token.kind != 63) {
						if (this.count101 == 0) {
							this.output.writeByte((byte) 103);
						}
						this.emitOperand(token);
						++this.count101;
					} else {
						this.emitCharToken(token);
					}
				}

				following = this.peekKind;
				if (following == -1) {
					following = this.fetchNextKind();
				}
			} while (following == 63 || following == 5 || following == 6 || following == 7);

			this.expectedPositions[30] = this.tokenPosition;
			if (this.count101 == 0) {
				// without a separate integer part the digits read so far form the numerator
				this.count101 = this.count100;
				// Example: two digits and no separator give count100 2 and count101 0 before the
				// swap, and 0 and 2 after it.
				this.count100 = 0;
				int endPosition = this.output.position;
				this.output.position = numeratorPosition;
				this.output.writeByte((byte) 103);
				this.output.position = endPosition;
			}

			// The kind-9 token between numerator and denominator is required; it is written as
			// opcode 12.
			this.parseFinalBlock();
			StringBuffer digits = new StringBuffer(3);
			int denominatorKind = this.peekKind;
			if (denominatorKind == -1) {
				denominatorKind = this.fetchNextKind();
			}

			// The denominator is either digit placeholders, whose first token is kind 5, 6 or 7,
			// or literal digits, whose first token is kind 63; each form has its own allowed
			// continuation kinds.
			if (denominatorKind != 63) {
				if (denominatorKind != 5 && denominatorKind != 6 && denominatorKind != 7) {
					this.expectedPositions[28] = this.tokenPosition;
					this.expect(-1);
					throw new ParseException();
				}

				int current = this.peekKind;
				if (current == -1) {
					current = this.fetchNextKind();
				}
				Token token;
				switch (current) {
					case 5:
						token = this.expect(5);
						break;
					case 6:
						token = this.expect(6);
						break;
					case 7:
						token = this.expect(7);
						break;
					default:
						this.expectedPositions[25] = this.tokenPosition;
						this.expect(-1);
						throw new ParseException();
				}

				this.parseSpecials(token);
				// count102 was reset for this section and is still 0, so opcode 104 is written
				// once before the denominator.
				if (this.count102 == 0) {
					this.output.writeByte((byte) 104);
				}

				// Every token here, kind 63 included, is written by emitOperand, which gives
				// opcode 9 for any kind other than 5 and 6.
				while (true) {
					++this.count102;
					this.emitOperand(token);
					int after = this.peekKind;
					if (after == -1) {
						after = this.fetchNextKind();
					}

					if (after != 63 && after != 5 && after != 6 && after != 7) {
						this.expectedPositions[26] = this.tokenPosition;
						this.hasCount = true;
						break;
					}

					int nextKind = this.peekKind;
					if (nextKind == -1) {
						nextKind = this.fetchNextKind();
					}

					switch (nextKind) {
						case 63:
							token = this.expect(63);
							break;
						case 5:
							token = this.expect(5);
							break;
						case 6:
							token = this.expect(6);
							break;
						case 7:
							token = this.expect(7);
							break;
						default:
							this.expectedPositions[27] = this.tokenPosition;
							this.expect(-1);
							throw new ParseException();
					}

					this.parseSpecials(token);
				}
			} else {
				// Literal denominator: one opcode 9 per token, with the images gathered in digits;
				// only kinds 6 and 63 may continue it.
				Token token = this.expect(63);
				this.parseSpecials(token);
				if (this.count102 == 0) {
					this.output.writeByte((byte) 104);
				}

				this.output.writeByte((byte) 9);

				while (true) {
					digits = digits.append(token.image);
					++this.count102;
					int after = this.peekKind;
					if (after == -1) {
						after = this.fetchNextKind();
					}

					if (after != 6 && after != 63) {
						this.expectedPositions[23] = this.tokenPosition;
						this.hasCount = false;
						// Example: two tokens whose images are 1 and 6 give bytes 104, 9, 9,
						// count102 2 and repeatCount 16.
						this.repeatCount = Integer.parseInt(digits.toString());
						break;
					}

					int nextKind = this.peekKind;
					if (nextKind == -1) {
						nextKind = this.fetchNextKind();
					}

					switch (nextKind) {
						case 6:
							token = this.expect(6);
							break;
						case 63:
							token = this.expect(63);
							break;
						default:
							this.expectedPositions[24] = this.tokenPosition;
							this.expect(-1);
							throw new ParseException();
					}

					this.parseSpecials(token);
					this.output.writeByte((byte) 9);
				}
			}

			int endPosition = this.output.position;
			this.output.position = headerPosition;
			// Flags: bit 1 hasHeader, bit 2 hasLeadingBreak, bit 4 hasCount.
			int lead = this.hasHeader ? 1 : 0;
			if (this.hasLeadingBreak) {
				lead = (byte) (lead | 2);
			}
			this.output.writeByte(this.hasCount ? (byte) (lead | 4) : (byte) lead);
			this.output.writeByte((byte) this.count100);
			this.output.writeByte((byte) this.count101);
			this.output.writeByte((byte) this.count102);
			this.output.writeShort((short) this.repeatCount);
			this.output.position = endPosition;
		} else {
			int current = this.peekKind;
			if (current == -1) {
				current = this.fetchNextKind();
			}
			// Otherwise the general digit body must start with a digit kind, kind 63 or a kind-8
			// token.
			if (current != 63 && current != 5 && current != 6 && current != 7 && current != 8) {
				this.expectedPositions[14] = this.tokenPosition;
				this.expect(-1);
				throw new ParseException();
			}
			this.parseFormatBody();
		}
	}

	/**
	 * Builds multi-kind expected sequences while scans are replayed; depth is the number of tokens
	 * from currentToken to the scanned one. A depth one past the path's length extends the path.
	 * Any other depth closes the current path and restarts it at that depth, with token as its
	 * last kind. Example: depths 1, 2 and 3 build a three-kind path, and a following depth 2
	 * closes it and keeps the first kind plus the new one.
	 */
	private void addExpected(int token, int depth) {
		// Depths of 100 or more are ignored, matching the size of currentPath.
		if (depth >= 100) {
			return;
		}
		if (depth == this.expectedCount + 1) {
			this.currentPath[this.expectedCount++] = token;
			return;
		}
		if (this.expectedCount != 0) {
			this.currentExpected = new int[this.expectedCount];

			for (int count = 0; count < this.expectedCount; ++count) {
				this.currentExpected[count] = this.currentPath[count];
			}

			for (int[] sequence : this.expectedSequences) {
				if (sequence.length == this.currentExpected.length) {
					boolean same = true;

					for (int i = 0; i < this.currentExpected.length; ++i) {
						if (sequence[i] != this.currentExpected[i]) {
							same = false;
							break;
						}
					}

					if (same) {
						this.expectedSequences.add(this.currentExpected);
						break;
					}
				}
			}

			// Depth 0, which expect uses for the final call, leaves the path as it is.
			if (depth != 0) {
				this.expectedCount = depth;
				this.currentPath[depth - 1] = token;
			}
		}
	}

	/**
	 * Writes a token's specials except kind 14 and requires the last of them to be kind 14; having
	 * no specials, or a different last kind, throws.
	 */
	private void parseTail(Token token) throws ParseException {
		reverseSpecials(token);
		Token next = token.specialToken;
		Token last = null;

		for (; next != null; next = next.next) {
			if (next.kind != 14) {
				this.emitSpecial(next);
			}

			last = next;
		}

		if (last == null || last.kind != 14) {
			throw new ParseException();
		}
	}

	/**
	 * Writes a token's specials after reversing the chain; reaching a kind-11 special throws,
	 * after the specials before it have been written.
	 */
	private void parseSpecials(Token token) throws ParseException {
		reverseSpecials(token);
		while (true) {
			token = token.specialToken;
			if (token == null) {
				return;
			}
			if (token.kind == 11) {
				break;
			}
			this.emitSpecial(token);
		}
		throw new ParseException();
	}

	/**
	 * Same scheme as tryLookahead, using the digit-section scan of lookaheadQ and cache slot 1.
	 */
	private boolean lookaheadOne(int limit) {
		this.scanLimit = Integer.MAX_VALUE;
		this.scanStart = this.scanToken = this.currentToken;

		boolean failed;
		try {
			failed = this.lookaheadQ();
		} catch (LookaheadSuccess success) {
			return true;
		} finally {
			this.recordLookahead(1, Integer.MAX_VALUE);
		}

		return !failed;
	}

	/**
	 * Same scheme, using the cell-sequence scan of lookaheadU and cache slot 2.
	 */
	private boolean lookaheadTwo(int limit) {
		this.scanLimit = Integer.MAX_VALUE;
		this.scanStart = this.scanToken = this.currentToken;

		boolean failed;
		try {
			failed = this.lookaheadU();
		} catch (LookaheadSuccess success) {
			return true;
		} finally {
			this.recordLookahead(2, Integer.MAX_VALUE);
		}

		return !failed;
	}

	/**
	 * Same scheme, using the scientific scan of lookaheadA and cache slot 3.
	 */
	private boolean lookaheadThree(int limit) {
		this.scanLimit = Integer.MAX_VALUE;
		this.scanStart = this.scanToken = this.currentToken;

		boolean failed;
		try {
			failed = this.lookaheadA();
		} catch (LookaheadSuccess success) {
			return true;
		} finally {
			this.recordLookahead(3, Integer.MAX_VALUE);
		}
		return !failed;
	}

	/**
	 * Consumes a kind-50 token and writes opcode 6, an operator code and a double. The char at
	 * index 2 decides the operator width. For "[>=100]" it is '=', so the operator spans indexes 1
	 * and 2 (code 5) and the number is the three chars from index 3. For "[<5]" the operator is
	 * index 1 alone (code 2) and the number starts at index 2. The last char is never part of the
	 * number.
	 */
	public final void parseNumberLiteral() throws ParseException {
		Token token = this.expect(50);
		byte op;
		double value;
		switch (token.image.charAt(2)) {
			case '=':
			case '>':
				op = operatorCode(token.image, 1, 2);
				value = parseNumber(token.image, 3, token.image.length() - 4);
				break;
			default:
				op = operatorCode(token.image, 1, 1);
				value = parseNumber(token.image, 2, token.image.length() - 3);
		}

		this.output.writeByte((byte) 6);
		this.output.writeByte(op);
		this.output.writeDouble(value);
		if (token.specialToken != null) {
			this.emitSpecials(token);
			token.specialToken = null;
		}
	}

	/**
	 * Caches a finished scan in slot type, reusing the first entry whose gen is not above
	 * tokenPosition and appending a new one when all are newer. gen becomes tokenPosition plus the
	 * tokens the scan advanced. With limit MAX_VALUE the sum overflows, but int arithmetic wraps,
	 * so subtracting scanLimit still gives 4 + 3 = 7 for a three-token scan from position 4.
	 */
	private void recordLookahead(int type, int limit) {
		LookaheadEntry entry = this.lookaheadEntries[type];

		while (entry.gen > this.tokenPosition) {
			if (entry.next == null) {
				entry = entry.next = new LookaheadEntry();
				break;
			}

			entry = entry.next;
		}

		entry.gen = this.tokenPosition + limit - this.scanLimit;
		entry.first = this.currentToken;
		entry.arg = limit;
	}

	/**
	 * Reverses the chain, then walks from the first special through next links, not specialToken
	 * links, writing each. Because the reversal is done in place, several callers set specialToken
	 * to null afterwards so the chain is not handled a second time.
	 */
	public void emitSpecials(Token token) throws ParseException {
		reverseSpecials(token);
		Token special = token.specialToken;

		while (special != null) {
			this.emitSpecial(special);
			special = special.next;
		}
	}

	/**
	 * Kind 5 gives opcode 7, kind 6 gives 8, and any other kind gives 9.
	 */
	private void emitOperand(Token token) {
		int kind = token.kind;
		int opcode = kind == 5 ? 7 : kind == 6 ? 8 : 9;
		this.output.writeByte((byte) opcode);
	}

	/**
	 * Public scan over matchSum from currentToken, cached in slot 0; it returns true when the scan
	 * matched.
	 */
	public boolean lookahead(int limit) {
		this.scanLimit = Integer.MAX_VALUE;
		this.scanStart = this.scanToken = this.currentToken;

		boolean failed;
		try {
			failed = this.matchSum();
		} catch (LookaheadSuccess success) {
			return true;
		} finally {
			this.recordLookahead(0, Integer.MAX_VALUE);
		}
		return !failed;
	}

	/**
	 * Builds the token manager over charStream and an empty head token whose next links will hold
	 * the real tokens.
	 */
	public RawFormatParser(CharStream charStream) {
		this.colorPending = false;
		this.consumed = 0;
		this.wordA = 0;
		this.wordB = 0;
		this.wordC = 0;
		this.wordD = 0;
		this.isSimple = true;
		this.pairCount = 0;
		this.hasRightFlag = false;
		this.hasLeftFlag = false;
		this.flagI = false;
		this.headerDone = false;
		this.expectedPositions = new int[36];
		this.lookaheadEntries = new LookaheadEntry[5];
		this.inLookahead = false;
		this.cacheCounter = 0;
		this.lookaheadSignal = new LookaheadSuccess();
		this.expectedSequences = new ArrayList<>();
		this.pendingKind = -1;
		this.currentPath = new int[100];
		this.tokenSource = new ParserTokenManager(charStream);
		this.currentToken = new Token();
		this.peekKind = -1;
		this.tokenPosition = 0;

		// -1 never equals a tokenPosition, so no choice point contributes to an error report until
		// it has been recorded.
		for (int i = 0; i < 36; ++i) {
			this.expectedPositions[i] = -1;
		}

		// Each slot starts with one entry, so recordLookahead always walks a non-empty list.
		for (int i = 0; i < this.lookaheadEntries.length; ++i) {
			this.lookaheadEntries[i] = new LookaheadEntry();
		}
	}

	/**
	 * Scans one or more operand kinds, a kind-10 token, then one or more operand kinds, the same
	 * shape the scientific branch parses; true means no match.
	 */
	private boolean matchSignedTerm() {
		if (this.matchOperandPrefix()) {
			return true;
		}
		Token token;
		// Saves scanToken before each further attempt and rewinds to it after the first miss, so
		// the loop consumes as many operands as match.
		do {
			token = this.scanToken;
		} while (!this.matchOperandPrefix());
		this.scanToken = token;
		if (this.matchKind(10)) {
			return true;
		}
		if (this.matchOperand()) {
			return true;
		}
		Token repeat;
		do {
			repeat = this.scanToken;
		} while (!this.matchOperand());
		this.scanToken = repeat;
		return false;
	}

	/**
	 * Optionally takes a kind-3 or kind-2 token; it never fails.
	 */
	private boolean matchOptionalSuffix() {
		Token token = this.scanToken;
		if (this.matchKind3()) {
			this.scanToken = token;
			if (this.matchKind2()) {
				this.scanToken = token;
			}
		}

		return false;
	}

	/**
	 * Fraction shape: one or more operand kinds, then kind 9, then a denominator.
	 */
	private boolean matchListItems() {
		if (this.matchOperandAlt()) {
			return true;
		}
		Token token;
		do {
			token = this.scanToken;
		} while (!this.matchOperandAlt());
		this.scanToken = token;
		if (this.matchKind9()) {
			return true;
		}
		// A first denominator kind of 5, 7 or 6 lets any of 5, 7, 6 and 63 follow, while a first
		// kind 63 lets only 6 and 63 follow, mirroring the two denominator loops of the fraction
		// branch.
		Token start = this.scanToken;
		Token repeat;
		if (this.matchKind(63)) {
			this.scanToken = start;
			if (this.matchKind(5)) {
				this.scanToken = start;
				if (this.matchKind(7)) {
					this.scanToken = start;
					if (this.matchKind(6)) {
						return true;
					}
				}
			}
			while (true) {
				repeat = this.scanToken;
				if (this.matchKind(5)) {
					this.scanToken = repeat;
					if (this.matchKind(7)) {
						this.scanToken = repeat;
						if (this.matchKind(6)) {
							this.scanToken = repeat;
							if (this.matchKind(63)) {
								break;
							}
						}
					}
				}
			}
		} else {
			while (true) {
				repeat = this.scanToken;
				if (this.matchKind(6)) {
					this.scanToken = repeat;
					if (this.matchKind(63)) {
						break;
					}
				}
			}
		}
		this.scanToken = repeat;
		return false;
	}

	/**
	 * Optionally takes a kind-3 token, a digit section, a cell sequence or a kind-2 token, tried
	 * in that order with a rewind after each miss; it never fails.
	 */
	private boolean matchExpr() {
		Token token = this.scanToken;
		if (this.matchKind3()) {
			this.scanToken = token;
			if (this.matchSequence()) {
				this.scanToken = token;
				if (this.matchRepeatS()) {
					this.scanToken = token;
					if (this.matchKind2()) {
						this.scanToken = token;
					}
				}
			}
		}
		return false;
	}

	private boolean matchKind8() {
		if (matchKind(8)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean matchNumberToken() {
		if (matchKind(50)) {
			return true;
		}
		return false;
	}

	/**
	 * Takes one token of kind 5, 6, 7 or 63, rewinding after each miss, and returns true only if
	 * none fits; matchOperandAlt, matchOperandPrefix and matchOperandPrefixOnly do the same.
	 */
	private boolean matchOperand() {
		Token token = this.scanToken;
		if (this.matchKind(5)) {
			this.scanToken = token;
			if (this.matchKind(6)) {
				this.scanToken = token;
				if (this.matchKind(7)) {
					this.scanToken = token;
					if (this.matchKind(63)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private boolean matchKind6() {
		if (this.matchKind(6)) {
			return true;
		}
		return false;
	}

	private boolean matchOperandAlt() {
		Token token = this.scanToken;
		if (matchKind(5)) {
			this.scanToken = token;
			if (matchKind(6)) {
				this.scanToken = token;
				if (matchKind(7)) {
					this.scanToken = token;
					if (matchKind(63)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Replays every cached scan whose gen is above tokenPosition, from its stored first token and
	 * budget, with inLookahead set so that each kind tried reaches addExpected.
	 */
	private void runLookaheads() {
		this.inLookahead = true;

		for (int count = 0; count < 5; ++count) {
			// The try wraps the whole list, so a LookaheadSuccess skips only the remaining entries
			// of that slot.
			try {
				LookaheadEntry entry = this.lookaheadEntries[count];

				do {
					if (entry.gen > this.tokenPosition) {
						this.scanLimit = entry.arg;
						this.scanStart = this.scanToken = entry.first;

						switch (count) {
							case 0:
								this.matchSum();
								break;
							case 1:
								this.lookaheadQ();
								break;
							case 2:
								this.lookaheadU();
								break;
							case 3:
								this.lookaheadA();
								break;
							case 4:
								this.lookaheadC();
								break;
						}
					}

					entry = entry.next;
				} while (entry != null);
			} catch (LookaheadSuccess success) {
				// the replayed lookahead reached its limit
			}
		}

		this.inLookahead = false;
	}

	/**
	 * General digit section: opcode 2, four header bytes (flags, marker count and two digit
	 * counts), an optional kind-8 token before and after the digits, and the same two-group digit
	 * loop as the scientific branch.
	 */
	private void parseFormatBody() throws ParseException {
		this.output.writeByte((byte) 2);
		int startPosition = this.output.position;
		this.output.writeByte((byte) 0);
		this.output.writeByte((byte) 0);
		this.output.writeByte((byte) 0);
		this.output.writeByte((byte) 0);
		this.count100 = 0;
		this.count101 = 0;
		this.hasHeader = false;
		this.hasLeadingBreak = false;
		int kind = this.peekKind;

		if ((kind == -1 ? this.fetchNextKind() : kind) != 8) {
			this.expectedPositions[15] = this.tokenPosition;
		} else {
			// parseHeaderBlock throws on a second kind-8 token, so only one of the two places may
			// hold one.
			this.parseHeaderBlock();
		}

		boolean integerPart = true;
		int following;
		do {
			kind = this.peekKind;
			if (kind == -1) {
				kind = this.fetchNextKind();
			}
			Token token;
			switch (kind) {
				case 63:
					token = this.expect(63);
					break;
				case 5:
					token = this.expect(5);
					break;
				case 6:
					token = this.expect(6);
					break;
				case 7:
					token = this.expect(7);
					break;
				default:
					this.expectedPositions[16] = this.tokenPosition;
					this.expect(-1);
					throw new ParseException();
			}

			reverseSpecials(token);
			if (integerPart) {
				for (Token special = token.specialToken; special != null; special = special.specialToken) {
					int specialKind = special.kind;
					if (specialKind == 11) {
						if (integerPart) {
							this.hasLeadingBreak = true;
						}
					} else if (specialKind == 14) {
						this.emitEndMark();
						integerPart = false;
					} else {
						this.emitSpecial(special);
					}
				}

				if (token.kind != 63) {
					if (integerPart) {
						if (this.count100 == 0) {
							this.output.writeByte((byte) 100);
						}

						++this.count100;
					} else {
						if (this.count101 == 0) {
							this.output.writeByte((byte) 101);
						}

						++this.count101;
					}

					this.emitOperand(token);
				} else {
					this.emitCharToken(token);
				}
			} else {
				for (Token special = token.specialToken; special != null; special = special.specialToken) {
					if (special.kind != 11) {
						this.emitSpecial(special);
					}
				}

				if (token.kind != 63) {
					if (this.count101 == 0) {
						this.output.writeByte((byte) 101);
					}

					this.emitOperand(token);
					++this.count101;
				} else {
					this.emitCharToken(token);
				}
			}

			following = this.peekKind;
			if (following == -1) {
				following = this.fetchNextKind();
			}
		} while (following == 63 || following == 5 || following == 6 || following == 7);

		this.expectedPositions[17] = this.tokenPosition;
		// Leading kind-11 specials of the following token are counted, not written; counting stops
		// at the first other kind, and every special from there on is written. Example: two
		// kind-11 specials followed by a kind-69 one give markerCount 2 and one opcode 39.
		Token next = this.peekToken(1);
		reverseSpecials(next);
		Token special = next.specialToken;
		int markerCount = 0;

		for (; special != null && special.kind == 11; special = special.next) {
			++markerCount;
		}

		for (; special != null; special = special.next) {
			this.emitSpecial(special);
		}

		// Cleared so these specials are not written again when that token is consumed.
		next.specialToken = null;
		kind = this.peekKind;
		if ((kind == -1 ? this.fetchNextKind() : kind) != 8) {
			this.expectedPositions[18] = this.tokenPosition;
		} else {
			this.parseHeaderBlock();
		}

		int endPosition = this.output.position;
		this.output.position = startPosition;
		// Flags: bit 1 hasHeader, bit 2 hasLeadingBreak.
		int lead = this.hasHeader ? 1 : 0;
		this.output.writeByte(this.hasLeadingBreak ? (byte) (lead | 2) : (byte) lead);
		this.output.writeByte((byte) markerCount);
		this.output.writeByte((byte) this.count100);
		this.output.writeByte((byte) this.count101);
		this.output.position = endPosition;
	}

	/**
	 * Consumes a kind-8 token as a literal char; a second one in the same section throws.
	 */
	private void parseHeaderBlock() throws ParseException {
		Token token = this.expect(8);
		this.emitCharToken(token);
		if (this.hasHeader) {
			throw new ParseException();
		}
		this.hasHeader = true;
	}

	/**
	 * Consumes a kind-9 token and writes its specials, then opcode 12.
	 */
	private void parseFinalBlock() throws ParseException {
		Token token = this.expect(9);
		this.emitSpecials(token);
		this.output.writeByte((byte) 12);
	}

	/**
	 * Writes opcode 5 and two header bytes (flags and pairCount), then one opcode per token until
	 * a kind outside the loop's set follows; the flags record which groups of token kinds
	 * appeared.
	 */
	private void parseCellSequence() throws ParseException {
		this.output.writeByte((byte) 5);
		int startPosition = this.output.position;
		this.output.writeByte((byte) 0);
		this.output.writeByte((byte) 0);
		this.isSimple = true;
		this.pairCount = 0;
		this.lastToken = null;
		this.hasRightFlag = false;
		this.hasLeftFlag = false;

		while (true) {
			int kind = this.peekKind;
			if (kind == -1) {
				kind = this.fetchNextKind();
			}

			switch (kind) {
				case 6: {
					// run counts kind-6 tokens standing together. A token without specials extends
					// the run; a token with specials closes the previous run with its size opcode
					// and starts a new one. The first token must carry specials ending in kind 14.
					// Example: three together give opcode 27 and pairCount 3, while four throw in
					// emitSizeOp.
					int run = 0;
					Token token;
					int following;
					do {
						token = this.expect(6);
						if (run != 0) {
							if (token.specialToken == null) {
								run++;
							} else {
								this.emitSizeOp(run);
								this.pairCount = (byte) run;
								this.parseTail(token);
								run = 1;
							}
						} else {
							this.parseTail(token);
							run = 1;
						}

						following = this.peekKind;
						if (following == -1) {
							following = this.fetchNextKind();
						}
					} while (following == 6);

					this.expectedPositions[34] = this.tokenPosition;
					if (run != 0) {
						this.emitSizeOp(run);
						this.pairCount = (byte) run;
						this.lastToken = token;
						this.hasLeftFlag = true;
					}
					break;
				}
				case 9:
					this.parseFinalBlock();
					break;
				// After a kind 27, 26 or 36 token, or before a kind-27 token (with kinds 9 and 35
				// skipped), the opcode is 21 for a one-char image and 22 otherwise, and
				// hasLeftFlag is set. Otherwise image lengths 1, 2, 3 and 5 give 34, 35, 36 and
				// 38, any other length gives 37, and hasRightFlag is set.
				case 23: {
					Token token = this.expect(23);
					Token spaceToken = this.nextSignificantToken();
					Token previous = this.lastToken;
					int opcode = 34;
					if (previous != null && (previous.kind == 27 || previous.kind == 26 || previous.kind == 36)) {
						opcode = token.image.length() != 1 ? 22 : 21;
						this.hasLeftFlag = true;
						this.emitSpecials(token);
					} else if (spaceToken == null || spaceToken.kind != 27) {
						int length = token.image.length();
						if (length != 1) {
							opcode = length != 2 ? length != 3 ? length != 5 ? 37 : 38 : 36 : 35;
						}
						this.hasRightFlag = true;
						this.emitSpecials(token);
					} else {
						opcode = token.image.length() != 1 ? 22 : 21;
						this.hasLeftFlag = true;
						this.emitSpecials(token);
					}

					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					break;
				}
				case 24: {
					Token token = this.expect(24);
					this.emitSpecials(token);
					int length = token.image.length();
					// Lengths 1, 2 and 3 give 30, 31 and 32; any other length gives 33.
					int opcode = 30;
					if (length != 1) {
						opcode = length != 2 ? length != 3 ? 33 : 32 : 31;
					}
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasRightFlag = true;
					break;
				}
				case 25: {
					Token token = this.expect(25);
					this.emitSpecials(token);
					int length = token.image.length();
					// Lengths 1 and 2 give 28; any other length gives 29.
					int opcode = length != 1 && length != 2 ? 29 : 28;
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasRightFlag = true;
					break;
				}
				case 26: {
					Token token = this.expect(26);
					this.emitSpecials(token);
					int opcode = token.image.length() != 1 ? 20 : 19;
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasLeftFlag = true;
					break;
				}
				case 27: {
					Token token = this.expect(27);
					this.emitSpecials(token);
					int opcode = token.image.length() != 1 ? 24 : 23;
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasLeftFlag = true;
					break;
				}
				case 28: {
					Token token = this.expect(28);
					this.emitSpecials(token);
					int opcode = token.image.length() != 3 ? 71 : 70;
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasRightFlag = true;
					break;
				}
				case 29: {
					Token token = this.expect(29);
					this.emitSpecials(token);
					int opcode = token.image.length() != 1 ? 73 : 72;
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasRightFlag = true;
					break;
				}
				case 30: {
					Token token = this.expect(30);
					this.emitSpecials(token);
					int length = token.image.length();
					int opcode;
					// Length 1 gives 74, length 3 gives 76, and any other length gives 75.
					if (length != 1) {
						opcode = 75;
						if (length != 2 && length == 3) {
							opcode = 76;
						}
					} else {
						opcode = 74;
					}
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasRightFlag = true;
					break;
				}
				case 31: {
					Token token = this.expect(31);
					this.emitSpecials(token);
					int opcode;
					// The image "B1" gives 81; any other image gives 82.
					if (token.image.equals("B1")) {
						opcode = 81;
					} else {
						token.image.equals("B2");
						opcode = 82;
					}
					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.hasRightFlag = true;
					break;
				}
				case 32:
				case 33:
				// Kinds 32, 33 and 34 give 17, 18 and 80 and clear isSimple.
				case 34: {
					int current = this.peekKind;
					if (current == -1) {
						current = this.fetchNextKind();
					}
					Token token;
					switch (current) {
						case 32:
							token = this.expect(32);
							break;
						case 33:
							token = this.expect(33);
							break;
						case 34:
							token = this.expect(34);
							break;
						default:
							this.expectedPositions[33] = this.tokenPosition;
							this.expect(-1);
							throw new ParseException();
					}

					this.emitSpecials(token);
					int opcode;
					switch (token.kind) {
						case 32:
							opcode = 17;
							break;
						case 33:
							opcode = 18;
							break;
						case 34:
							opcode = 80;
							break;
						default:
							opcode = 0;
					}

					this.lastToken = token;
					this.output.writeByte((byte) opcode);
					this.isSimple = false;
					this.hasLeftFlag = true;
					break;
				}
				// Kind 35 writes 77 only and leaves lastToken and the flags unchanged.
				case 35:
					this.expect(35);
					this.output.writeByte((byte) 77);
					break;
				case 36:
				case 37:
				case 38: {
					int current = this.peekKind;
					if (current == -1) {
						current = this.fetchNextKind();
					}
					Token token;
					switch (current) {
						case 36:
							token = this.expect(36);
							break;
						case 37:
							token = this.expect(37);
							break;
						case 38:
							token = this.expect(38);
							break;
						default:
							this.expectedPositions[35] = this.tokenPosition;
							this.expect(-1);
							throw new ParseException();
					}

					this.emitSpecials(token);
					int opcode;
					switch (token.kind) {
						case 36:
							opcode = 14;
							break;
						case 37:
							opcode = 15;
							break;
						case 38:
							opcode = 16;
							break;
						default:
							opcode = 0;
					}

					// Kinds 36 to 38 write 14, 15 or 16, then the image length minus 2; a
					// four-char image gives 2.
					int length = token.image.length();
					this.output.writeByte((byte) opcode);
					this.output.writeByte((byte) (length - 2));
					this.lastToken = token;
					this.hasLeftFlag = true;
					break;
				}
				default:
					this.expectedPositions[31] = this.tokenPosition;
					this.expect(-1);
					throw new ParseException();
			}

			int following = this.peekKind;
			if (following == -1) {
				following = this.fetchNextKind();
			}
			// The set matches the kinds handled above; any other kind ends the sequence and
			// patches the header.
			switch (following) {
				case 6:
				case 9:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
					continue;
				default:
					this.expectedPositions[32] = this.tokenPosition;
					int endPosition = this.output.position;
					this.output.position = startPosition;
					// Flags: bit 1 isSimple, bit 2 hasRightFlag, bit 4 hasLeftFlag.
					int flags = this.isSimple ? 1 : 0;
					if (this.hasRightFlag) {
						flags = (byte) (flags | 2);
					}
					this.output.writeByte(this.hasLeftFlag ? (byte) (flags | 4) : (byte) flags);
					this.output.writeByte(this.pairCount);
					this.output.position = endPosition;
					return;
			}
		}
	}

	private boolean matchOperandPrefixOnly() {
		Token token = this.scanToken;
		if (this.matchKind(5)) {
			this.scanToken = token;
			if (this.matchKind(6)) {
				this.scanToken = token;
				if (this.matchKind(7)) {
					this.scanToken = token;
					if (this.matchKind(63)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns matchListItems' result unchanged; true means the scan failed.
	 */
	private boolean lookaheadC() {
		if (!matchListItems()) {
			return false;
		}

		return true;
	}

	private boolean lookaheadA() {
		if (!matchSignedTerm()) {
			return false;
		}

		return true;
	}

	/**
	 * Digit-section shape, tried first as scientific, then as fraction, then as an optional kind
	 * 8, one or more operand kinds and an optional kind 8; true only when all three fail.
	 */
	private boolean matchSequence() {
		Token token = this.scanToken;
		if (this.matchSignedTerm()) {
			this.scanToken = token;
			if (this.matchListItems()) {
				this.scanToken = token;
				if (this.matchKind8()) {
					this.scanToken = token;
				}

				if (this.matchOperandPrefixOnly()) {
					return true;
				}
				Token repeat;
				do {
					repeat = this.scanToken;
				} while (!this.matchOperandPrefixOnly());
				this.scanToken = repeat;
				if (this.matchKind8()) {
					this.scanToken = repeat;
				}
			}
		}
		return false;
	}

	/**
	 * Scan behind the public lookahead method and cache slot 0, built from kind-50 tokens,
	 * optional matchExpr parts and kind-4 tokens.
	 */
	private boolean matchSum() {
		Token token = this.scanToken;
		Token saved;
		if (!this.matchNumberToken()) {
			this.matchExpr();
			if (!this.matchKind(4)) {
				Token second = this.scanToken;
				if (!this.matchNumberToken()) {
					this.matchExpr();
					if (!this.matchKind(4)) {
						this.matchExpr();
						saved = this.scanToken;
						if (this.matchKind(4)) {
							this.scanToken = saved;
							return false;
						}
						this.matchOptionalSuffix();
						return false;
					}
				}
				this.scanToken = second;
				this.matchExpr();
				saved = this.scanToken;
				if (this.matchKind(4)) {
					this.scanToken = saved;
					return false;
				}
				this.matchExpr();
				saved = this.scanToken;
				if (this.matchKind(4)) {
					this.scanToken = saved;
					return false;
				}
				this.matchOptionalSuffix();
				return false;
			}
		}
		this.scanToken = token;
		this.matchExpr();
		if (this.matchKind(4) || this.matchNumberToken()) {
			return true;
		}
		this.matchExpr();
		if (this.matchKind(4)) {
			return true;
		}
		this.matchExpr();
		saved = this.scanToken;
		if (this.matchKind(4)) {
			this.scanToken = saved;
			return false;
		}
		this.matchOptionalSuffix();
		return false;
	}

	/**
	 * One cell-sequence element: a single token of kind 28, 23, 24, 25, 26, 27, 29, 30, 31, 32,
	 * 33, 34, 35, 9, 36, 37 or 38, or one or more kind-6 tokens; true only when nothing fits.
	 */
	private boolean matchKeywordChoice() {
		Token token = this.scanToken;
		if (matchKind(28)) {
			this.scanToken = token;
			if (matchKind(23)) {
				this.scanToken = token;
				if (matchKind(24)) {
					this.scanToken = token;
					if (matchKind(25)) {
						this.scanToken = token;
						if (matchKind(26)) {
							this.scanToken = token;
							if (matchKind(27)) {
								this.scanToken = token;
								if (matchKind(29)) {
									this.scanToken = token;
									if (matchKind(30)) {
										this.scanToken = token;
										if (matchKind(31)) {
											this.scanToken = token;
											if (matchKind(32)) {
												this.scanToken = token;
												if (matchKind(33)) {
													this.scanToken = token;
													if (matchKind(34)) {
														this.scanToken = token;
														if (matchKind(35)) {
															this.scanToken = token;
															if (matchKind9()) {
																this.scanToken = token;
																if (matchKind(36)) {
																	this.scanToken = token;
																	if (matchKind(37)) {
																		this.scanToken = token;
																		if (matchKind(38)) {
																			this.scanToken = token;
																			if (matchKind6()) {
																				return true;
																			}

																			Token repeat;
																			do {
																				repeat = this.scanToken;
																			} while (!matchKind6());
																			this.scanToken = repeat;
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	private boolean matchKind3() {
		if (matchKind(3)) {
			return true;
		}
		return false;
	}

	/**
	 * One or more cell-sequence elements, the shape parseCellSequence loops over, using the same
	 * save-and-rewind loop as matchSignedTerm.
	 */
	private boolean matchRepeatS() {
		if (matchKeywordChoice()) {
			return true;
		}
		Token token;
		do {
			token = this.scanToken;
		} while (!matchKeywordChoice());
		this.scanToken = token;
		return false;
	}

	private boolean matchKind2() {
		if (matchKind(2)) {
			return true;
		}
		return false;
	}

	private boolean matchOperandPrefix() {
		Token token = this.scanToken;
		if (this.matchKind(5)) {
			this.scanToken = token;
			if (this.matchKind(6)) {
				this.scanToken = token;
				if (this.matchKind(7)) {
					this.scanToken = token;
					if (this.matchKind(63)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private boolean lookaheadU() {
		if (!matchRepeatS()) {
			return false;
		}

		return true;
	}

	/**
	 * Passes on matchSequence's result, where true means no digit section starts here.
	 */
	private boolean lookaheadQ() {
		if (!this.matchSequence()) {
			return false;
		}

		return true;
	}

	private boolean matchKind9() {
		if (this.matchKind(9)) {
			return true;
		} else {
			return false;
		}
	}
}
