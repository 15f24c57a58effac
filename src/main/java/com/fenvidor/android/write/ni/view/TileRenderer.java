package com.fenvidor.android.write.ni.view;

/**
 * Tiled drawing of the document (content draw mode 0); WriteView drops its tiles when the zoom
 * changes. The viewer draws through the bitmap renderers and creates none.
 */
public class TileRenderer {
	public void invalidate() {
	}
}
