/*
 * Records where the document content sits inside a bitmap at one zoom, in both bitmap pixels and
 * twips.
 */
package com.fenvidor.android.write.ni.view;

class ScaleBoundsInfo {
	final WriteScaleRenderer scaleRenderer;

	/**
	 * These are pixel offsets and sizes of the content area inside the active bitmap.
	 */
	int contentX;
	int contentY;
	int contentWidth;
	int contentHeight;

	float twipContentX;
	float twipContentY;
	float twipContentWidth;
	float twipContentHeight;

	public float zoom;
	// everything in twips
	float twipWidth;
	float twipHeight;

	// left, top
	float twipX;
	float twipY;

	ScaleBoundsInfo(WriteScaleRenderer scaleRenderer) {
		super();
		this.scaleRenderer = scaleRenderer;
	}

}
