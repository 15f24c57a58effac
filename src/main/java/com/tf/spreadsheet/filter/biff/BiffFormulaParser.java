/*
 * Converts a BIFF7 or BIFF8 formula token stream into the document's formula bytes. Cell operands
 * are widened to 32-bit values and strings are rewritten as UTF-16LE. Each public parse method
 * points the reader at its input, sets the end of the tokens and the limit for trailing data, then
 * calls buildFormulaBytes, which copies each opcode and converts its operand. Array and region
 * tokens only queue their data, which follows the token stream and is converted after the main
 * loop. 3D and external-name operands are resolved through the book's tables using xtiMap,
 * sheetNameIndexes, bookNameIndexes and currentSheetIndex, which must already be filled when
 * formulas that use them are parsed.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.filter.RecordWriter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts BIFF formula token bytes into the document's formula bytes.
 */
public class BiffFormulaParser extends RecordWriter {

	/** Is this shared formula? */
	private boolean shared;

	/** The instance of sheet context */
	private Sheet context;
	
	/** The instance of book */
	protected Spreadsheet book;

	/** Tokens whose trailing data is converted after the token stream */
	private java.util.List<String> pendingTokens;

	/** Is this BIFF7? */
	boolean biff7; // for BIFF7
	/**
	 * Sheet-table index of the name context that ExternNameRecord is reading; a BIFF7
	 * external-name token whose decremented book index equals it is remapped through
	 * bookNameIndexes, any other through sheetNameIndexes.
	 */
	int currentSheetIndex = -1;

	/**
	 * Integer indexes into the book's defaultRowStyle, appended by ExternNameRecord for dirty name
	 * contexts and looked up with the 0-based name index of BIFF7 external-name tokens.
	 */
	ArrayList sheetNameIndexes = new ArrayList();
	/**
	 * Integer indexes into the book's defaultColumnStyle, appended by ExternNameRecord for linked
	 * name contexts.
	 */
	ArrayList bookNameIndexes = new ArrayList();
	/**
	 * Integer indexes into book.cellTable; getOrAddRef reads them 1-based, so entry 0 serves index
	 * 1.
	 */
	public ArrayList xtiMap = new ArrayList();

	public BiffFormulaParser(Spreadsheet book, boolean p_isBiff7) {
		this.book = book;
		biff7 = p_isBiff7;
		pendingTokens = new ArrayList<String>(3);
	}
	
	public BiffFormulaParser(Sheet sheet, boolean p_isBiff7) {
		biff7 = p_isBiff7;
		context = sheet;
		book = sheet.getBook();
		pendingTokens = new ArrayList<String>(3);
	}

	/**
	 * Reads a string operand and writes its UTF-16LE byte length followed by its bytes.
	 * @param nameIdx the number of bytes to skip before the characters (BIFF8 only)
	 */
	private void ensureCapacity(int nameIdx) {
		// Either way the output is a 2-byte byte count followed by the UTF-16LE bytes, so "AB"
		// becomes the count 4 followed by four character bytes; BIFF7 characters are single bytes
		// after the length byte.
		if (biff7) {
			int length = readByte();
			String name = readString(length);
			try {
				byte[] b = name.getBytes("UTF-16LE");
				writeShortValue((short) b.length);
				writeBytes(b);
			} catch (UnsupportedEncodingException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
			if (length == 0) {
				m_nOffset--;
				position--;
			}
		} else {
			int length = readByte();
			// In BIFF8 the nameIdx bytes after the length are skipped before the characters;
			// string tokens pass 0 and array-constant strings pass 1.
			skip(nameIdx);
			String name = readUnicode(length);
			try {
				byte[] b = name.getBytes("UTF-16LE");
				writeShortValue((short) b.length);
				writeBytes(b);
			} catch (UnsupportedEncodingException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
	}

	/**
	 * Build CV array formula with given byte array.
	 */
	public final byte[] parseArrayFormula(byte data[]) {
		this.m_bBuf = data;
		m_nOffset = 0;
		m_nRecordLength = data.length;
		
		// Output starts at 2 because the first two bytes receive the token byte count when
		// conversion ends; here the whole array is the token stream.
		position = 2;
		length = data.length;

		this.shared = false;
		return buildFormulaBytes();
	}

	/** New byte array */
	public final byte[] parseFromRecord(byte data[], int start, int length) {
		this.m_bBuf = data;
		m_nOffset = start;
		m_nRecordLength = length;

		position = 2;
		// reserved comes from the length parameter, not the field, and caps where trailing array
		// and region data may still be read; the field then becomes the end of the tokens, so
		// start 10 with a stored size of 7 gives 10 + 2 + 7 = 19.
		reserved = length + 4;
		this.length = m_nOffset + 2 + readShort();
		
		this.shared = false;
		return buildFormulaBytes();
	}

	/**
	 * Newly parse CV formula in the shared formula.
	 * @param data record data
	 * @param startOffset start offset of the record
	 * @param recordSize record length
	 * @param formulaOffset offset of the formula to parse
	 * @param formulaSize the size of the formula
	 * @return the parse bytes
	 */
	public final byte[] parseSharedFormula(byte[] data, int startOffset, int recordSize, int formulaOffset, int formulaSize) {
		this.m_bBuf = data;
		this.m_nOffset = formulaOffset;
		this.m_nRecordLength = recordSize;

		this.position = 2;
		this.reserved = recordSize + 4;
		// No size prefix is read here; the tokens end at formulaOffset + formulaSize.
		this.length = formulaOffset + formulaSize; 

		this.shared = true;
		return buildFormulaBytes();
	}

	/**
	 * Read row
	 * @return row index
	 */
	@Override
	public int readRow() {
		int row = readShort();
		// A negative row is only logged and is returned unchanged.
		if(row < 0){
			TFLog.trace(TFLog.Category.CALC, "CVFormulaParser::Row is NEGATIVE ");
		}
		return row;
	}
	
	/**
	 * Read column
	 * @return column index
	 */
	@Override
	public int readCol() {
		// BIFF7 columns are one byte and their flag bits sit in the row; BIFF8 columns are two
		// bytes and carry the flags themselves.
		if (biff7) {
			return readByte();
		} else {
			return readShort();
		}
	}
	
	/**
	 * Get or add cell ref.
	 * @param sup the SUP_BOOK index, or a 1-based index into xtiMap
	 * @param first first sheet index
	 * @param last last sheet index, or a 1-based index into xtiMap
	 * @return the index of the new cell ref.
	 */
	public final int getOrAddRef(int sup, int first, int last) {
		ExternalSheetRange range;

		// A sup whose high byte is all ones means this book, with the sheet table size as book
		// index, so sup 0xFFFF with sheets 0 to 2 gives (size, 0, 2); otherwise sup and last are
		// 1-based xtiMap entries, the first sheet taken from sup's xti and the book index and last
		// sheet from last's.
		if ((sup & 0xFF00) == 0xFF00) {
			// builtin
			range = new ExternalSheetRange(book.sheetTable.getSize(), first, last);
		} else {
			// extern. sheet
			ExternalSheetRange r = (ExternalSheetRange) book.cellTable
					.get(((Integer) xtiMap.get(sup - 1)).intValue());
			first = r.firstTab;

			r = (ExternalSheetRange) book.cellTable.get(((Integer) xtiMap.get(last - 1)).intValue());
			range = new ExternalSheetRange(r.supBookIndex, first, r.firstTab);
		}

		// The returned cellTable index is what callers write as the reference's sheet operand.
		return book.cellTable.indexOrAdd(range);
	}

	/**
	 * Write a ref (with absolute position bit).
	 * @param row row
	 * @param relRow relative about row
	 */
	public final void writeRef(int row, int relRow) {
		// The flag travels in bit 31 of the 32-bit value, so row 5 with the flag set is written as
		// 0x80000005.
		if (isOne(relRow)) {
			row |= 0x80000000;
		}
		writeInt(row);
	}

	/**
	 * Write a column ref (with absolute position bit).
	 * @param col column
	 * @param relcol relative about col
	 */
	public final void writeColRef(int col, int relcol) {
		if (isOne(relcol)) {
			col |= 0x80000000;
		}
		writeInt(col);
	}

	/**
	 * Write area
	 */
	public final void writeArea(int firstRow, int relFRow, int lastRow, int relLRow) {
		writeRef(firstRow, relFRow);
		writeRef(lastRow, relLRow);
	}

	public final void writeAreaCols(int firstCol, int relFCol, int lastCol, int relLCol) {
		writeColRef(firstCol, relFCol);
		writeColRef(lastCol, relLCol);
	}

	public void convertArea() {
		int sup;
		int firstRow;
		int lastRow;
		int firstCol;
		int lastCol;
		int relFRow;
		int relFCol;
		int relLRow;
		int relLCol;
		// BIFF7 3D areas hold a book index, 8 skipped bytes and a first/last sheet pair that
		// getOrAddRef turns into a cellTable index; the row high bits carry the flags and the low
		// 14 bits the row.
		if (biff7) {
			int extSup = readShort();
			skip(8);
			int fTab = readShort();
			int lTab = readShort();
			firstRow = readRow();
			lastRow = readRow();
			firstCol = readCol();
			lastCol = readCol();
			relFRow = (firstRow & 0x8000) >> 15;
			relFCol = (firstRow & 0x4000) >> 14;
			relLRow = (lastRow & 0x8000) >> 15;
			relLCol = (lastRow & 0x4000) >> 14;
			firstRow &= 0x3FFF;
			lastRow &= 0x3FFF;
			sup = getOrAddRef(extSup, fTab, lTab);
		} else {
			// BIFF8 already stores the sheet index; the flags sit in the column high bits and only
			// the low 8 bits are kept, so firstCol 0xC003 gives both flags 1 and column 3.
			sup = readShort();
			firstRow = readRow();
			lastRow = readRow();
			firstCol = readCol();
			lastCol = readCol();
			relFRow = (firstCol & 0x8000) >> 15;
			relFCol = (firstCol & 0x4000) >> 14;
			relLRow = (lastCol & 0x8000) >> 15;
			relLCol = (lastCol & 0x4000) >> 14;
			firstCol &= 0xFF;
			lastCol &= 0xFF;
		}

		// Output is a 2-byte sheet index followed by four 4-byte values, rows first, then columns.
		writeShortValue((short) sup);
		writeArea(firstRow, relFRow, lastRow, relLRow);
		writeAreaCols(firstCol, relFCol, lastCol, relLCol);
	}

	public void convertRef() {
		int tab;
		int row;
		int col;
		int relRow;
		int relCol;

		// Same layout as convertArea for one cell: output is a 2-byte sheet index, one row int and
		// one column int.
		if (biff7) {
			int extTab = readShort();
			skip(8);
			int fTab = readShort();
			int lTab = readShort();
			row = readRow();
			col = readCol();
			relRow = (row & 0x8000) >> 15;
			relCol = (row & 0x4000) >> 14;
			row &= 0x3FFF;
			tab = getOrAddRef(extTab, fTab, lTab);
		} else {
			tab = readShort();
			row = readRow();
			col = readCol();
			relRow = (col & 0x8000) >> 15;
			relCol = (col & 0x4000) >> 14;
			col &= 0xFF;
		}

		writeShortValue((short) tab);
		writeRef(row, relRow);
		writeColRef(col, relCol);
	}

	/**
	 * Copy array constant
	 */
	private boolean convertArrayConstant() {

		boolean bValidConstant = true;

		// Array data is read only while the input offset is below reserved; otherwise nothing is
		// read or written and true is returned.
		if (m_nOffset < reserved) {

			int refcol = readByte();
			int refrow = readShort();

			// BIFF8 stores each dimension minus one, so bytes 1 and 2 mean 2 columns by 3 rows;
			// BIFF7 values are counts already, and a zero count marks the constant invalid with
			// nothing written.
			if (!biff7) {
				refcol += 1;
				refrow += 1;
			}

			if (refcol == 0 || refrow == 0) {
				bValidConstant = false;

			} else {
				// dimensions is 0 based
				writeByte((byte) (refcol - 1));
				writeShortValue((short) (refrow - 1));


				// Columns form the outer loop; types 0x00, 0x01, 0x04 and 0x10 keep their 8 data
				// bytes, strings are rewritten, and any other type byte is consumed with nothing
				// written or read after it.
				for (int i = 0; i < refcol; i++) {
					for (int j = 0; j < refrow; j++) {
						// Array element type
						int type = readByte();

						// 8-byte values
						if (type == 0x01 || type == 0x00 || type == 0x04 || type == 0x10) {
							writeByte((byte) type);
							copyBytes(8);
						}
						// string
						else if (type == 0x02) {
							writeByte((byte) type);
							ensureCapacity(1);
						}
					}
				}
			}
		}
		return bValidConstant;
	}

	private final byte[] buildFormulaBytes() {

		// Each pass copies one opcode, converts its operand by token kind and flushes fixups; an
		// opcode matching no branch keeps only itself.
		while (isNotEOF()) {
			try {
				copyByte();
				byte token = lastByte;
				if (TokenTypes.isBinaryOperator(token) || TokenTypes.isUnaryOperator(token) || token == 21 || token == 22) {
					// nothing to convert
				} else if (token == 1 || token == 2) {
					// Two 2-byte values widened to two ints.
					copyShortPair();

				} else if (token == 28 || token == 29) {
					copyBytes(1);

				} else if (token == 23) {
					ensureCapacity(0);

				} else if (token == 24) {
					copyBytes(5);

				} else if (token == 31) {
					copyBytes(8);

				} else if (TokenTypes.isFunction(lastByte)) {
					copyBytes(2);

				} else if (lastByte == 30) {
					copyBytes(2);

				} else if (TokenTypes.isVarArgFunction(lastByte)) {
					copyBytes(3);

				} else if (lastByte == 25) {
					int attrType = readByte();
					writeByte((byte) attrType);
					if (attrType == 0x02) {
						copyOffsetRef();
					} else if (attrType == 0x04) { // jump table

						// The table holds nValues + 1 offsets, measured from the input offset just
						// after the count; each becomes a zero placeholder with a fixup, so a
						// count of 2 yields three placeholders, six bytes.
						int nValues = readShort();
						writeShortValue((short) nValues);

						int linkStart = this.m_nOffset;
						int startPos = position;
						int fixupPos = startPos;

						for (int i = 0; i < nValues + 1; i++) {
							addFixup(linkStart + readShort(), startPos, fixupPos);
							fixupPos += 2;
							writeShortValue((short) 0);
						}

					} else if (attrType == 0x08) { // sum or truncate 

						// The skip distance is made absolute against the input offset after it and
						// registered as a flagged fixup one byte further on.
						int next = readShort() + m_nOffset;
						int pos = position;
						writeShortValue((short) 0);
						addFixupWithFlag(1 + next, position, pos, true);
					} else { // semi-volatile & special tokens

						copyBytes(2);
					}

				} else if (TokenTypes.isName(lastByte)) {

					// Only the 2-byte name index is kept; the following 12 (BIFF7) or 2 (BIFF8)
					// bytes are dropped.
					int nExtRef = readShort();
					int tmpSize = biff7 ? 12 : 2;
					skip(tmpSize);

					writeShortValue((short) nExtRef);

				} else if (TokenTypes.isExternalName(lastByte)) {
					int sup = readShort();
					int tmpSize = biff7 ? 8 : 0;
					skip(tmpSize);
					// The stored name index is 1-based; the output carries it 0-based.
					int nameIdx = readShort() - 1;
					tmpSize = biff7 ? 12 : 2;
					skip(tmpSize);

					if (biff7) {
						int xti;
						// In BIFF7, 0xfffe refers to this book by the sheet table size; otherwise
						// each token adds a new ReferenceTable to the sheet table, marked linked
						// or dirty, and its table index is entered in cellTable with both sheets
						// 65534.
						if (sup == 0xfffe) {
							xti = book.sheetTable.getSize();
						} else {
							sup--;
							if (sup == currentSheetIndex) {
								ReferenceTable nameContext = new ReferenceTable(book);
								nameContext.linked = true;
								xti = book.sheetTable.add(nameContext);
								nameIdx = ((Integer) bookNameIndexes.get(nameIdx)).intValue();
							} else {
								ReferenceTable nameContext = new ReferenceTable(book);
								nameContext.dirty = true;
								xti = book.sheetTable.add(nameContext);
								nameIdx = ((Integer) sheetNameIndexes.get(nameIdx)).intValue();
							}
						}
						sup = book.cellTable.addRange(xti, 65534, 65534);
					}
					writeShortValue((short) sup);
					writeShortValue((short) nameIdx);

				} else if (TokenTypes.isRefType(lastByte) || TokenTypes.isRefErr(lastByte) || TokenTypes.isOffsetReferenceType(lastByte)) {
					int row = readRow();
					int col = readCol();
					int relRow;
					int relCol;
					// 2D references take their flags from the row in BIFF7 and from the column in
					// BIFF8, where the column keeps its low 14 bits.
					if (biff7) {
						relRow = (row & 0x8000) >> 15;
						relCol = (row & 0x4000) >> 14;
						row &= 0x3FFF;

					} else {
						relRow = (col & 0x8000) >> 15;
						relCol = (col & 0x4000) >> 14;
						col &= 0x3FFF;
					}
					writeRef(row, relRow);
					writeColRef(col, relCol);

				} else if (TokenTypes.isRef3dType(lastByte) || TokenTypes.isRefErr3d(lastByte)) {
					convertRef();

				} else if (TokenTypes.isAreaType(lastByte) || TokenTypes.isAreaErr(lastByte) || TokenTypes.isRelativeAreaRef(lastByte)) {
					int firstRow = readRow();
					int lastRow = readRow();
					int firstCol = readCol();
					int lastCol = readCol();
					int relFRow;
					int relFCol;
					int relLRow;
					int relLCol;
					if (biff7) {
						relFRow = (firstRow & 0x8000) >> 15;
						relFCol = (firstRow & 0x4000) >> 14;
						relLRow = (lastRow & 0x8000) >> 15;
						relLCol = (lastRow & 0x4000) >> 14;
						firstRow &= 0x3FFF;
						lastRow &= 0x3FFF;
					} else {
						relFRow = (firstCol & 0x8000) >> 15;
						relFCol = (firstCol & 0x4000) >> 14;
						relLRow = (lastCol & 0x8000) >> 15;
						relLCol = (lastCol & 0x4000) >> 14;
						firstCol &= 0x3FFF;
						lastCol &= 0x3FFF;
					}
					writeArea(firstRow, relFRow, lastRow, relLRow);
					writeAreaCols(firstCol, relFCol, lastCol, relLCol);

				} else if (TokenTypes.isArea3dType(lastByte) || TokenTypes.isAreaErr3d(lastByte)) {
					convertArea();

				} else if (TokenTypes.isArray(lastByte)) {
					// The array's values follow the token stream, so the token is queued and its 7
					// bytes copied unchanged.
					pendingTokens.add("array");
					copyBytes(7);

				} else if (TokenTypes.isMemFunc(lastByte) || lastByte == 46
						|| lastByte == 110 || lastByte == 78
						|| lastByte == 47 || lastByte == 111
						|| lastByte == 79) {
					// These tokens carry a 2-byte relative offset, converted into a placeholder
					// and fixup.
					copyOffsetRef();

				} else if (TokenTypes.isMemArea(lastByte)) {
					// Region data also follows the stream; its 4 leading bytes become zeros before
					// the offset is converted.
					pendingTokens.add("region");
					skip(4);
					writeInt(0);
					copyOffsetRef();

				} else if (lastByte == 39 || lastByte == 103 || lastByte == 71) {
					copyBytes(4);
					copyOffsetRef();

				} else if (TokenTypes.isMemFunc(lastByte)) {
					copyOffsetRef();

				} else if (lastByte == 40 || lastByte == 104 || lastByte == 72) {
					// The 4 leading bytes are written as zeros before the offset.
					skip(4);
					writeInt(0);
					copyOffsetRef();

				}

				flushFixups();
			} catch (Exception e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				pendingTokens.clear();
				fixups.clear();
				return null;
			}
		}

		// The token byte count fills the two bytes reserved at offset 0, so it excludes the array
		// and region data written after it.
		writeShort(0, position - 2);

		// Trailing data is read in the order the tokens were queued, which must match the order of
		// that data in the input.
		if (pendingTokens.size() > 0) {
			for (int i = 0; i < pendingTokens.size(); i++) {
				if (pendingTokens.get(i) == "region") {
					if (m_nOffset < reserved) {
						// Number of sub-operands, each a pair of rows followed by a pair of columns
						int nRegion = readShort();
						writeShortValue((short) nRegion);

						for (int j = 0; j < nRegion; j++) {
							int firstRow = readRow();
							int lastRow = readRow();
							int firstCol = readCol();
							int lastCol = readCol();
							int relFRow;
							int relFCol;
							int relLRow;
							int relLCol;

							if (biff7) {
								relFRow = (firstRow & 0x8000) >> 15;
								relFCol = (firstRow & 0x4000) >> 14;
								relLRow = (lastRow & 0x8000) >> 15;
								relLCol = (lastRow & 0x4000) >> 14;
								firstRow &= 0x3FFF;
								lastRow &= 0x3FFF;

							} else {
								relFRow = (firstCol & 0x8000) >> 15;
								relFCol = (firstCol & 0x4000) >> 14;
								relLRow = (lastCol & 0x8000) >> 15;
								relLCol = (lastCol & 0x4000) >> 14;
								firstCol &= 0x3FFF;
								lastCol &= 0x3FFF;
							}
							writeArea(firstRow, relFRow, lastRow, relLRow);
							writeAreaCols(firstCol, relFCol, lastCol, relLCol);
						}
					}
				} else { // array
					convertArrayConstant();
				}
			}
		}

		// The result is trimmed to the bytes actually written.
		byte[] result = new byte[position];
		System.arraycopy(buffer, 0, result, 0, result.length);
		pendingTokens.clear();
		return result;
	}

	private void copyShortPair() {
		// Both values are widened to ints, growing the operand from 4 to 8 bytes.
		int nRow = readShort();
		int nCol = readShort();
		writeInt(nRow);
		writeInt(nCol);
	}

	private final void copyOffsetRef() {
		// The offset counts from the input position after it, so 5 read when the input offset
		// reaches 40 targets 45; a zero placeholder is written and registered with addFixup
		// against that target.
		int offset = readShort();
		int start = this.m_nOffset;
		int pos = position;
		writeShortValue((short) 0);
		addFixup(start + offset, position, pos);
	}
}
