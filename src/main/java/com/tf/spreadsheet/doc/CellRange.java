/*
 * Models a rectangle of cells by inclusive first and last row and column bounds, plus four
 * absolute-reference flags and a token-class byte used when the block appears in a formula. Bounds
 * set through setAll, setRows, setColumns or the single-bound setters are reordered so first is
 * not past last. The constructors, setSingleRow and setSingleCol store values as given, so call
 * normalize after them when the order is unknown. overlaps and MergedCells build on setToUnion,
 * which keeps only the shared cells. The token class combines a base value with bits 32 and 64,
 * which pick reference, value or array handling.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ArgumentAware;
import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.doc.util.CloneableBase;

/**
 * Rectangular region of cells on a single sheet.
 */
public class CellRange extends CloneableBase implements CellArea, ArgumentAware {
	/**
	 * Columns are stored as short, so indexes above 32767 wrap when cast.
	 */
	public short firstCol;
	public short lastCol;
	public int firstRow;
	public int lastRow;
	/**
	 * The four flags come from argument positions one, three, five and seven of the long
	 * constructor and setAll: colsLocked, locked, flagRows and flagCols in that order. Each is
	 * read back inverted through isColsUnlocked, isUnlocked, isRowsUnlocked and isNotFlagged.
	 */
	private boolean colsLocked = false;
	public boolean flagRows = false;
	private boolean locked = false;
	public boolean flagCols = false;
	/**
	 * Zero means unset; applyTokenClass picks a base value only while it is zero.
	 */
	protected byte tokenClass;

	public CellRange() {
	}

	public CellRange(boolean colsAbsolute, int topRowIndex, boolean rowsAbsolute, int leftColIndex) {
		this(colsAbsolute, topRowIndex, rowsAbsolute, leftColIndex, colsAbsolute, topRowIndex, rowsAbsolute, leftColIndex);
	}

	public CellRange(boolean colsAbsolute1, int rowIndex, boolean rowsAbsolute1, int colIndex,
					 boolean colsAbsolute2, int rowIndex1, boolean rowsAbsolute2, int colIndex1) {
		this.firstRow = rowIndex;
		this.firstCol = (short) colIndex;
		this.lastRow = rowIndex1;
		this.lastCol = (short) colIndex1;
		this.colsLocked = colsAbsolute1;
		this.flagRows = colsAbsolute2;
		this.locked = rowsAbsolute1;
		this.flagCols = rowsAbsolute2;
	}

	public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		this.firstRow = firstRow;
		this.firstCol = (short) firstCol;
		this.lastRow = lastRow;
		this.lastCol = (short) lastCol;
	}

	/**
	 * Unlike the constructors, this reorders both axes afterwards, so setAll(false, 5, false, 2,
	 * false, 1, false, 4) yields rows 1 to 5 and columns 2 to 4.
	 */
	public final void setAll(boolean leftColAbsolute, int topRowIndex, boolean rightColAbsolute, int leftColIndex,
							 boolean bottomRowAbsolute, int topRowIndex1, boolean bottomRowAbsolute1, int leftColIndex1) {
		this.firstRow = topRowIndex;
		this.firstCol = (short) leftColIndex;
		this.lastRow = topRowIndex1;
		this.lastCol = (short) leftColIndex1;
		this.colsLocked = leftColAbsolute;
		this.flagRows = bottomRowAbsolute;
		this.locked = rightColAbsolute;
		this.flagCols = bottomRowAbsolute1;
		this.normalizeRows();
		this.normalizeCols();
	}

	public final void setRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		setAll(false, firstRow, false, firstCol, false, lastRow, false, lastCol);
	}

	/**
	 * Grows this range to the bounding box of both. Each setter normalizes, which changes nothing
	 * here when this range is already ordered, because each min stays at or before the matching
	 * last bound.
	 */
	public final void expandTo(CellRange other) {
		this.setFirstRow(Math.min(this.firstRow, other.firstRow));
		this.setFirstCol(Math.min(this.firstCol, other.firstCol));
		this.setLastRow(Math.max(this.lastRow, other.lastRow));
		this.setLastCol(Math.max(this.lastCol, other.lastCol));
	}

	/**
	 * rowAbs fills colsLocked and flagRows, and colAbs fills locked and flagCols; no reordering is
	 * needed because both corners are the same cell.
	 */
	public final void setSingleCellFlags(boolean rowAbs, int rowIndex, boolean colAbs, int colIndex) {
		this.firstRow = rowIndex;
		this.firstCol = (short) colIndex;
		this.lastRow = rowIndex;
		this.lastCol = (short) colIndex;
		this.colsLocked = rowAbs;
		this.flagRows = rowAbs;
		this.locked = colAbs;
		this.flagCols = colAbs;
	}

	public final void setSingleCell(int rowIndex, int colIndex) {
		this.setAll(false, rowIndex, false, colIndex, false, rowIndex, false, colIndex);
	}

	public final void setSingleRow(int rowIndex) {
		this.firstRow = rowIndex;
		this.lastRow = rowIndex;
		this.colsLocked = false;
		this.flagRows = false;
	}

	public final void setSingleCol(int colIndex) {
		this.firstCol = (short) colIndex;
		this.lastCol = (short) colIndex;
		this.locked = false;
		this.flagCols = false;
	}

	public final void setAllFlags(boolean value) {
		this.colsLocked = value;
		this.flagRows = value;
		this.locked = value;
		this.flagCols = value;
	}

	public final void setRows(boolean rowsAbsoluteFlag1, int startRow, boolean rowsAbsoluteFlag2, int endRow) {
		this.firstRow = startRow;
		this.lastRow = endRow;
		this.colsLocked = rowsAbsoluteFlag1;
		this.flagRows = rowsAbsoluteFlag2;
		this.normalizeRows();
	}

	public final void setColumns(boolean colsAbsoluteFlag1, int startCol, boolean colsAbsoluteFlag2, int endCol) {
		this.firstCol = (short) startCol;
		this.lastCol = (short) endCol;
		this.locked = colsAbsoluteFlag1;
		this.flagCols = colsAbsoluteFlag2;
		this.normalizeCols();
	}

	public final void setRowRange(int startRow, int endRow) {
		this.setRows(false, startRow, false, endRow);
	}

	public final void setColumns(int startCol, int endCol) {
		this.setColumns(false, startCol, false, endCol);
	}

	/**
	 * The flags are read through the negated getters and inverted again, so each stored flag
	 * equals the source's locked state.
	 */
	public final void copyFrom(CellArea r) {
		this.firstRow = r.getFirstRow();
		this.firstCol = (short) r.getFirstCol();
		this.lastRow = r.getLastRow();
		this.lastCol = (short) r.getLastCol();
		this.colsLocked = !r.isColsUnlocked();
		this.flagRows = !r.isRowsUnlocked();
		this.locked = !r.isUnlocked();
		this.flagCols = !r.isNotFlagged();
	}

	/**
	 * Stores the overlap of a and b: the larger first row and column and the smaller last row and
	 * column, with each flag set only when both inputs have it. Rows 1–3 and 2–6 give rows 2–3.
	 * With no overlap, first ends up greater than last, and the result is not reordered.
	 */
	public final void setToUnion(CellRange a, CellRange b) {
		this.firstCol = (short) (a.firstCol <= b.firstCol ? b.firstCol : a.firstCol);
		this.locked = !a.isUnlocked() && !b.isUnlocked();
		this.lastCol = (short) (a.lastCol >= b.lastCol ? b.lastCol : a.lastCol);
		this.flagCols = !a.isNotFlagged() && !b.isNotFlagged();
		this.firstRow = a.firstRow <= b.firstRow ? b.firstRow : a.firstRow;
		this.colsLocked = !a.isColsUnlocked() && !b.isColsUnlocked();
		this.lastRow = a.lastRow >= b.lastRow ? b.lastRow : a.lastRow;
		this.flagRows = !a.isRowsUnlocked() && !b.isRowsUnlocked();
	}

	/**
	 * Computes the overlap into a scratch range and checks that it is non-empty; ranges that share
	 * only an edge cell count as overlapping because the bounds are inclusive.
	 */
	public final boolean overlaps(CellRange other) {
		CellRange intersection = new CellRange(0, 0, 0, 0);
		intersection.setToUnion(this, other);
		return intersection.firstRow <= intersection.lastRow && intersection.firstCol <= intersection.lastCol;
	}

	@Override
	public final int getFirstRow() {
		return this.firstRow;
	}

	public final void setFirstRow(int row) {
		this.firstRow = row;
		this.normalizeRows();
	}

	@Override
	public final int getLastRow() {
		return this.lastRow;
	}

	public final void setLastRow(int row) {
		this.lastRow = row;
		this.normalizeRows();
	}

	@Override
	public final int getFirstCol() {
		return this.firstCol;
	}

	public final void setFirstCol(int col) {
		this.firstCol = (short) col;
		this.normalizeCols();
	}

	@Override
	public final int getLastCol() {
		return this.lastCol;
	}

	public final void setLastCol(int col) {
		this.lastCol = (short) col;
		this.normalizeCols();
	}

	public final boolean coversSheet(SheetBounds tableSize) {
		return this.coversAllRows(tableSize) && this.coversAllCols(tableSize);
	}

	public final boolean coversAllRows(SheetBounds tableSize) {
		return this.firstRow == 0 && this.lastRow == tableSize.getMaxRowCount();
	}

	public final boolean coversAllCols(SheetBounds tableSize) {
		return this.firstCol == 0 && this.lastCol == tableSize.getMaxColumnCount();
	}

	public final boolean contains(int rowIndex, int colIndex) {
		return this.containsRow(rowIndex) && this.containsCol(colIndex);
	}

	public final boolean containsRow(int rowIndex) {
		return this.firstRow <= rowIndex && this.lastRow >= rowIndex;
	}

	public final boolean containsCol(int colIndex) {
		return this.firstCol <= colIndex && this.lastCol >= colIndex;
	}

	public final boolean isSingleRow() {
		return this.firstRow == this.lastRow;
	}

	public final boolean isSingleCol() {
		return this.firstCol == this.lastCol;
	}

	public boolean isSingleCell() {
		return this.isSingleRow() && this.isSingleCol();
	}

	/**
	 * Checks the top-left and bottom-right corners of ref; for an ordered ref, both corners inside
	 * means every cell of ref is inside this rectangle.
	 */
	public final boolean containsBothCorners(CellRange ref) {
		int pFirstRow = ref.firstRow;
		short pFirstCol = ref.firstCol;
		int pLastRow = ref.lastRow;
		short pLastCol = ref.lastCol;
		return this.contains(pFirstRow, pFirstCol) && this.contains(pLastRow, pLastCol);
	}

	@Override
	public final boolean isColsUnlocked() {
		return !this.colsLocked;
	}

	@Override
	public final boolean isRowsUnlocked() {
		return !this.flagRows;
	}

	@Override
	public final boolean isUnlocked() {
		return !this.locked;
	}

	@Override
	public final boolean isNotFlagged() {
		return !this.flagCols;
	}

	/**
	 * Bounds are inclusive, so rows 2 to 5 give 4; an unordered range gives zero or less.
	 */
	public final int getRowCount() {
		return this.lastRow - this.firstRow + 1;
	}

	public final int getColCount() {
		return this.lastCol - this.firstCol + 1;
	}

	private void normalizeRows() {
		int min = Math.min(this.firstRow, this.lastRow);
		int max = Math.max(this.firstRow, this.lastRow);
		this.firstRow = min;
		this.lastRow = max;
	}

	private void normalizeCols() {
		short min = (short) Math.min(this.firstCol, this.lastCol);
		short max = (short) Math.max(this.firstCol, this.lastCol);
		this.firstCol = min;
		this.lastCol = max;
	}

	/** Swaps the row bounds and the column bounds so each first ≤ last. */
	public final void normalize() {
		this.normalizeRows();
		this.normalizeCols();
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	/**
	 * Compares only the four bounds; the flags and tokenClass do not affect equality, which is how
	 * MergedCells.mergeWith spots a pass with no growth.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof CellRange) {
			CellRange r = (CellRange)obj;
			int pFirstrow = r.firstRow;
			int pLastRow = r.lastRow;
			if (this.firstRow == pFirstrow && this.lastRow == pLastRow) {
				short pFirstcol = r.firstCol;
				short pLastCol = r.lastCol;
				return this.firstCol != pFirstcol || this.lastCol != pLastCol ? false : true;
			}
		}

		return false;
	}

	/**
	 * Keeps any value that TokenTypes reports as a reference or area type, 2D or 3D. Any other
	 * value is replaced by 36 for a single cell or 37 otherwise.
	 */
	public void setTokenClass(byte tokenClass) {
		if (TokenTypes.isRefType(tokenClass) || TokenTypes.isAreaType(tokenClass)
				|| TokenTypes.isRef3dType(tokenClass) || TokenTypes.isArea3dType(tokenClass)) {
			this.tokenClass = tokenClass;
			return;
		}

		if (this.isSingleCell()) {
			this.tokenClass = 36;
		} else {
			this.tokenClass = 37;
		}
	}

	/**
	 * The base is chosen only on the first call, while tokenClass is 0. The argument is a signed
	 * byte, so only 96–127 select array, 64–95 select value, and everything else, negatives
	 * included, selects reference.
	 */
	@Override
	public final void applyTokenClass(byte tokenClass) {
		if (this.tokenClass == 0) {
			this.setTokenClass(tokenClass);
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
	 * Mask 96 isolates the class bits: 32 is reference, 64 is value, 96 is array, and 0 matches
	 * none of these.
	 */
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
	 * tokenClass is not passed on, so the copy starts unset and takes its base on its next
	 * applyTokenClass call.
	 */
	public CellRange copy() {
		return new CellRange(!this.isColsUnlocked(), this.firstRow, !this.isUnlocked(), this.firstCol, !this.isRowsUnlocked(), this.lastRow, !this.isNotFlagged(), this.lastCol);
	}

	/**
	 * -97 is the complement of 96, so it clears the class bits before the new one is ORed in; 37
	 * becomes 5 and then 69.
	 */
	@Override
	public final void setValueClass() {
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

	@Override
	public String toString() {
		return "[Range]" + ReferenceFormatter.formatRange(SheetBounds.DEFAULT, this, false, 0, 0);
	}
}
