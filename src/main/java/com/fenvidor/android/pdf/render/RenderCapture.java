/*
 * Holds a capture bitmap for a DocumentRenderer, along with its last, clip and dirty bounds and a
 * capture count; the constructor starts with no bitmap, no bounds and a zero count.
 */
package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;

public final class RenderCapture {
	Bitmap bitmap;
	XYRect lastBounds;
	private XYRect clipBounds;
	XYRect dirtyBounds;
	int captureCount;
	private final String tag;
	private DocumentRenderer renderer;
	private final boolean released;

	public RenderCapture(DocumentRenderer renderer) {
		this.tag = "RenderingCaptureBitmapObj";
		this.released = false;
		this.bitmap = null;
		this.lastBounds = null;
		this.clipBounds = null;
		this.dirtyBounds = null;
		this.captureCount = 0;
		this.renderer = renderer;
	}
}
