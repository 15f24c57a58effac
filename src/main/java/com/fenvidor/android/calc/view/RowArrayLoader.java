/*
 * Fills an array with the sheet's styled rows for a run of consecutive indices. setRange(sheet,
 * start, end) must come first, because copyInto reads the stored sheet.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.StyledRow;
import com.fenvidor.android.calc.util.IndexedRangeArray;

public final class RowArrayLoader extends IndexedRangeArray {
	/**
	 * The sheet whose data we are messing with.
	 */
	
	private CVSheet sheet;
	
	public final void setRange(CVSheet sheet, int start, int end) {
		this.sheet = sheet;
		this.setRange(start, end);
	}
	
	@Override
	public final void copyInto(Object[] cells, int start, int end) {
		StyledRow[] rows = (StyledRow[]) cells;
		// Element y receives the row at start + y, for size() entries.
		for (int ni = this.size(), x = start, y = 0; y < ni; y++, x++) {
			rows[y] = this.sheet.getRow(x);
		}
	}
	
	@Override
	public final Object[] createArray(int size) {
		// The array must be a StyledRow[] for copyInto's cast to succeed.
		return new StyledRow[size];
	}
}
