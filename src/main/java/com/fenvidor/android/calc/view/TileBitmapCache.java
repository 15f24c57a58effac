/*
 * Holds a 2×2 grid of tile bitmaps, all empty at first, plus a bitmap-filtering paint and a
 * reusable rectangle.
 */
package com.fenvidor.android.calc.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenvidor.android.drawing.view.ShapePaints;

final class TileBitmapCache {
	private Bitmap[][] bitmapCache;
	private Paint bitmapPaint;
	private Rect bounds;
	
	public TileBitmapCache() {
		super();
		this.bitmapCache = new Bitmap[2][2];
		this.bitmapPaint = ShapePaints.createTextPaint();
		this.bitmapPaint.setFilterBitmap(true);
		bounds = new Rect();
	}
}
