/*
 * Extends the flagged index range with a row span firstRow..lastRow, an outlined bit 0x0400 and a
 * second bit 0x0800 in the inherited flags, and a visible field that Java serialization skips.
 * Rows are stored as shorts, so int inputs above 32767 wrap. Equality and ordering look only at
 * the row span.
 */
package com.tf.spreadsheet.doc;

public final class OutlineRange extends FlaggedIndexRange implements OutlineEntry, Comparable {

	// Class fields

	protected short firstRow;
	protected short lastRow;

	transient public boolean visible = true;

	// end Class fields

	public final void setFirstRow(int firstRow) {
		this.firstRow = (short)firstRow;
	}

	public final void setFirstScaled(short first, boolean odd) {
		// When odd is true the index is halved with integer division, e.g. 7 becomes 3.
		super.setFirst((short)(odd ? first / 2 : first));
	}

	public final void setOutlinedVisible(boolean outlined, boolean visible) {
		flags = (short)(outlined ? flags | 0x0400 : flags & ~0x0400);
		// visible is only cleared here, never set back to true; a call with outlined and visible
		// both true leaves it unchanged.
		if (outlined && !visible) {
			this.visible = visible;
		}
	}

	public final boolean overlaps(int from, int to) {
		// Inclusive overlap test, e.g. rows 3..7 overlap 7..9 but not 8..9.
		return firstRow <= to && lastRow >= from;
	}

	/** True when the range covers every index from from to to, inclusive. */
	public final boolean contains(int from, int to) {
		return firstRow <= from && lastRow >= to;
	}

	public final void setLastRow(int lastRow) {
		this.lastRow = (short)lastRow;
	}

	public final void setOutlined(boolean outline) {
		flags = (short)(outline ? flags | 0x0800 : flags & ~0x0800);
	}

	public OutlineRange(int firstRow, int lastRow, short first, short last){
		super(first, last);
		this.firstRow = (short)firstRow;
		this.lastRow = (short)lastRow;
	}

	public final int getFirstRow() {
		return firstRow;
	}

	public final int getLastRow() {
		return lastRow;
	}

	public final int getRowCount() {
		// Inclusive count, e.g. rows 3..7 give 5.
		return lastRow - firstRow + 1;
	}

	// Overrides

	/**
	 * Equal if first and last rows match.
	 */
	@Override
	public final boolean equals(Object that) {
		if (that instanceof OutlineRange) {
			OutlineRange range = (OutlineRange)that;
			return range.firstRow == this.firstRow &&
						range.lastRow == this.lastRow;
		}
		return false;
	}


	/**
	 * will return a shallow copy
	 */
	private OutlineRange(OutlineRange that) {
		super(that);
		this.firstRow = (short)that.firstRow;
		this.lastRow = (short)that.lastRow;
		this.visible = that.visible;
	}

	@Override
	public final Object clone() {
		return new OutlineRange(this);
	}


	/**
	 * Compares by first row
	 */
	@Override
	public final int compareTo(Object o) {
		if (o instanceof OutlineRange) {
			short res = ((OutlineRange)o).firstRow;
			// Returns 1 when the other range starts later, so sorting is descending by firstRow;
			// e.g. this at 2 against the other at 5 gives 1.
			return res > firstRow ? 1 : res < firstRow ? -1 : 0;
		}
		// Any other object compares as -1.
		return -1;
	}

	/**
	 * Get a string representation of this outline range
	 */
	@Override
	public final String toString() {
		return "[outline : " + getLevel() + "]" + firstRow + ":" + lastRow;
	}
}
