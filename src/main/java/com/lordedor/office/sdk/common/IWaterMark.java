package com.lordedor.office.sdk.common;

import android.graphics.Bitmap;

/**
 * A user-defined watermark: the picture laid over a page of the given size, and its alpha.
 */
public interface IWaterMark {
	Bitmap getWaterMarkBitmap(int width, int height);

	int getAlpha();
}
