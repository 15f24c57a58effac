package com.fenvidor.android.calc.view;

/**
 * Plain holder for a cell's edges, flags, scale, offset and spacing. Its fields are
 * package-private, and it has no logic.
 */
final class CellMetrics {
	int left, top, right, bottom;
	short flags;
	float scale, offset, spacing;
	
	public CellMetrics() {
		super();
	}
}
