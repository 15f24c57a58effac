/*
 * Builds a watermark for IWaterMark by stretching the watermark drawable over a new ARGB_8888
 * bitmap of the requested size, paired with a fixed opacity from getAlpha. The constructor's
 * Context supplies the resources.
 */
package com.lordedor.office.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.lordedor.office.sdk.R;

/**
 * This component means user defined water mark.<br/>
 * Note : Please implement this as you wish .
 * @see com.lordedor.office.sdk.common.IWaterMark
 */

public class SampleWaterMark implements IWaterMark {
	Context mContext;

    private static final String TAG = "SampleWaterMark";

	
	public SampleWaterMark(Context ctx) {
		mContext = ctx;
	}

	@Override
	public Bitmap getWaterMarkBitmap(int width, int height) {
		Log.e(TAG, " getWaterMarkBitmap: width = " + width + " height = " + height);
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.watermark);
		if (drawable != null) {
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas cav = new Canvas(b);
			// Bounds match the canvas, so the drawable scales to fill the bitmap: a 800x600
			// request draws it from 0,0 to 800,600.
			drawable.setBounds(0, 0, cav.getWidth(), cav.getHeight());
			drawable.draw(cav);
			Log.e(TAG, " getWaterMarkBitmap: return bitmap = " + b);
			return b;
		}
		// Reached only when the resource lookup yields no drawable.
		return null;
	}
	
	@Override
	public int getAlpha() {
		return 120;
	}
}
