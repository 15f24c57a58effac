/*
 * Fills an array with the outline ranges that the sheet's layout model holds for a run of
 * consecutive indices. setRange(sheet, start, end) must be called first, because copyInto reads
 * the stored sheet.
 */
package com.fenvidor.android.calc.view;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.DimensionModel;
import com.tf.spreadsheet.doc.OutlineRange;
import com.fenvidor.android.calc.util.IndexedRangeArray;

public final class CellArrayLoader extends IndexedRangeArray {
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
		OutlineRange[] cells2 = (OutlineRange[]) cells;
		DimensionModel colModel = this.sheet.getLayoutInfo();
		// Copies size() entries, and element y takes the range at start + y; with start 10,
		// cells[0] gets index 10 and cells[1] index 11.
		for (int ni = this.size(), x = start, y = 0; y < ni; y++, x++) {
			cells2[y] = colModel.findRangeAt(x);
		}
	}
	
	@Override
	public final Object[] createArray(int size) {
		// The array must be an OutlineRange[] for the cast in copyInto to succeed.
		return new OutlineRange[size];
	}
}
