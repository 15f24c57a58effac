package com.fenvidor.android.calc.view;

/**
 * The pivot of a pinch zoom: the zoom it started at, the focus point, which panes the focus lies in
 * (bit 1 right of the frozen columns, bit 2 below the frozen rows), and the cell under it with the
 * offset inside (1/1024 of the column width, 1/256 of the row height).
 */
final class CellMetrics {
	int column, row, columnOffset, rowOffset;
	short paneFlags;
	float zoom, focusX, focusY;
	
	public CellMetrics() {
		super();
	}
}
