/*
 * Represents a defined name: its text, stored in encoded form when needed, its formula bytes, a
 * sheet lookup index, option bits and an attachment holding an evaluated region. The static
 * findNameEnd scans a character buffer to decide where a name ends. The token class follows the
 * same base-plus-class-bits scheme as CellRange, with a name base. Option bit 32 marks an encoded
 * name, bit 2 a hidden name and bit 4 a local name.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ArgumentAware;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaContentDetector;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public final class DefinedName implements ArgumentAware {
	public short options;
	public boolean isBuiltin;
	public boolean isHidden;
	public boolean isLocal;
	protected Spreadsheet workbook;
	protected int xfIndex;
	protected byte[] rawBytes;
	public Object attachment;
	private String name;
	private byte tokenClass;

	public DefinedName() {
	}

	/**
	 * Returns 0 when the whole buffer, not just start to end, prefixed with '=' compiles as a
	 * range or else as a formula whose name token type is 0, and returns -1 if that check throws.
	 * Otherwise a disallowed or digit first character returns start. Any other first character
	 * begins a run that ends at the first character that is not a letter, digit, '.', '_', '?' or
	 * '\\'. For "ab c" from 0 the result is 2. A run still going past min(end, start + 255)
	 * returns -1.
	 */
	public static final int findNameEnd(Spreadsheet wb, char[] chars, int start, int end) {
		try {
			String formula = "=" + String.valueOf(chars);

			byte[] tokens;
			try {
				tokens = wb.getFormulaTable().getParser().compileRange(formula, wb.getActiveSheetIndex(), true, true);
			} catch (Exception e) {
				try {
					tokens = wb.getFormulaTable().getParser().compileFormula(formula, wb.getActiveSheetIndex(), true);
				} catch (Exception e1) {
					tokens = null;
				}
			}

			if (tokens != null && FormulaContentDetector.getNameTokenType(wb, tokens) == 0) {
				return 0;
			}
		} catch (Exception e) {
			return -1;
		}

		int pos = start + 1;
		char ch = chars[start];
		// Separators and operators cannot start a name
		if ((ch < 32 || ch > 45)
				&& ch != 47
				&& (ch < 58 || ch > 64)
				&& ch != 91
				&& (ch < 93 || ch > 94)
				&& ch != 96
				&& (ch < 123 || ch > 128)
				&& ch != 10) {
			if (Character.isDigit(ch)) {
				return start;
			}

			int stop = Math.min(end, start + 255);

			while(true) {
				if (pos > stop) {
					return -1;
				}

				char ch1 = chars[pos];
				if (!Character.isJavaLetterOrDigit(ch1) && ch1 != '.' && ch1 != '_' && ch1 != '?' && ch1 != '\\') {
					return pos;
				}

				++pos;
			}
		}

		return start;
	}

	/**
	 * Only the first call fixes the base class; a non-name type falls back to 35. Each call then
	 * sets the class bits: 96 or more calls setArrayClass, 64–95 calls setValueClass, and
	 * anything lower, including negative bytes, calls setReferenceClass.
	 */
	@Override
	public final void applyTokenClass(byte tokenClass) {
		if (this.tokenClass == 0) {
			if (TokenTypes.isName(tokenClass)) {
				this.tokenClass = tokenClass;
			} else {
				this.tokenClass = 35;
			}
		}

		if (tokenClass - 96 >= 0) {
			this.setArrayClass();
		} else if (tokenClass - 64 >= 0) {
			this.setValueClass();
		} else {
			this.setReferenceClass();
		}
	}

	/**
	 * workbook must be assigned before setXfIndex, which looks the index up through it. isHidden
	 * and isLocal start true whatever options holds; isHiddenName and isLocalName read the option
	 * bits instead.
	 */
	public DefinedName(Spreadsheet wb, String name, byte[] rawBytes, int xfIndex, short options, boolean isBuiltIn) {
		this.workbook = wb;
		this.rawBytes = rawBytes;
		this.setXfIndex(xfIndex);
		this.options = options;
		this.isBuiltin = isBuiltIn;
		this.isHidden = true;
		this.isLocal = true;
		this.setName(name);
	}

	public final String getName() {
		return (this.options & 32) == 32 ? SheetCache.decode(this.name) : this.name;
	}

	public final byte[] getRawBytes() {
		return this.rawBytes;
	}

	/**
	 * Overwrites the first four bytes, so rawBytes needs at least four. Byte 2 becomes 28, which
	 * is what isFunctionName checks. Byte 3 keeps the index for 0, 7, 15, 23, 29, 36 and 42 and is
	 * 29 for any other value, so 15 gives 15 and 8 gives 29.
	 */
	public final void setRawHeader(byte functionIndex) {
		this.rawBytes[0] = 2;
		this.rawBytes[1] = 0;
		this.rawBytes[2] = 28;
		switch (functionIndex) {
			case 0:
				this.rawBytes[3] = 0;
				return;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			default:
				this.rawBytes[3] = 29;
				return;
			case 7:
				this.rawBytes[3] = 7;
				return;
			case 15:
				this.rawBytes[3] = 15;
				return;
			case 23:
				this.rawBytes[3] = 23;
				return;
			case 29:
				this.rawBytes[3] = 29;
				return;
			case 36:
				this.rawBytes[3] = 36;
				return;
			case 42:
				this.rawBytes[3] = 42;
		}
	}

	/**
	 * Stores the lookup result cast to short; getSheetIndex masks it with 65535 to undo the sign
	 * extension, so a stored -1 reads back as 65535.
	 */
	public final void setXfIndex(int ptgIndex) {
		this.xfIndex = (short) this.workbook.findCell(ptgIndex, ptgIndex);
	}

	public final void setName(String name) {
		if (SheetCache.needsEncoding(name)) {
			this.options |= 32;
			name = SheetCache.encode(name);
		}

		this.name = name;
	}

	public final void setRawBytes(byte[] rawBytes) {
		if (rawBytes != null) {
			this.rawBytes = new byte[rawBytes.length];
			System.arraycopy(rawBytes, 0, this.rawBytes, 0, rawBytes.length);
		} else {
			this.rawBytes = null;
		}
	}

	public final boolean isFunctionName() {
		return this.rawBytes[2] == 28;
	}

	public final boolean isHiddenName() {
		return (this.options & 2) == 2;
	}

	public final boolean isLocalName() {
		return (this.options & 4) == 4;
	}

	/**
	 * Two names match when they resolve to the same sheet index and their decoded text is equal
	 * ignoring case.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof DefinedName) {
			DefinedName nameClone = (DefinedName)obj;
			return nameClone.getSheetIndex() == this.getSheetIndex() && nameClone.getName().equalsIgnoreCase(this.getName());
		} else {
			return false;
		}
	}

	/**
	 * Built-in names report -1; any other name looks up its stored index in cellTable and returns
	 * that entry's first sheet.
	 */
	public final int getSheetIndex() {
		if (this.isBuiltin) {
			return -1;
		} else {
			int tempXfIndex = this.xfIndex;
			tempXfIndex &= 65535;
			ExternalSheetRange cellRange = (ExternalSheetRange)this.workbook.cellTable.get(tempXfIndex);
			return cellRange.firstTab;
		}
	}

	/**
	 * A region attachment is returned as is. A range attachment that is not an error value is
	 * wrapped in a new region, which takes its sheet from the tag when the range is a RangeRef.
	 * Any other attachment, or none, gives null.
	 */
	public final CellRegion getArrayValue() {
		if (this.attachment != null) {
			if (this.attachment instanceof CellRegion) {
				return (CellRegion)this.attachment;
			}

			if (this.attachment instanceof CellRange && !(this.attachment instanceof ErrorValue)) {
				CellRegion ar = new CellRegion();
				if (this.attachment instanceof RangeRef) {
					ar.sheetIndex = ((RangeRef)this.attachment).getTag();
				}

				ar.addArea((CellRange)this.attachment);
				return ar;
			}
		}

		return null;
	}

	@Override
	public final boolean isValueClass() {
		return (this.tokenClass & 96) == 64;
	}

	@Override
	public final boolean isReferenceClass() {
		return (this.tokenClass & 96) == 32;
	}

	@Override
	public final boolean isArrayClass() {
		return (this.tokenClass & 96) == 96;
	}

	@Override
	public final byte getTokenClass() {
		return this.tokenClass;
	}

	/**
	 * Shallow: rawBytes and attachment are shared with the original, and tokenClass is left at 0.
	 */
	public final DefinedName copy() {
		DefinedName dName = new DefinedName();
		dName.workbook = this.workbook;
		dName.rawBytes = this.rawBytes;
		dName.xfIndex = this.xfIndex;
		dName.options = this.options;
		dName.isBuiltin = this.isBuiltin;
		dName.isHidden = this.isHidden;
		dName.isLocal = this.isLocal;
		dName.name = this.name;
		dName.attachment = this.attachment;
		return dName;
	}

	@Override
	public final void setValueClass() {
		// -97 is ~96. It clears bits 5–6 and keeps the rest. Example: 35 becomes 3, then 67 after
		// the OR.
		this.tokenClass = (byte)(this.tokenClass & -97 | 64);
	}

	@Override
	public final void setReferenceClass() {
		this.tokenClass = (byte)(this.tokenClass & -97 | 32);
	}

	@Override
	public final void setArrayClass() {
		this.tokenClass = (byte)(this.tokenClass & -97 | 96);
	}

	/**
	 * Returns the stored form of the name, which is encoded when option bit 32 is set; getName
	 * decodes it.
	 */
	@Override
	public final String toString() {
		return this.name;
	}
}
