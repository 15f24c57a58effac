/*
 * View that draws a list of bitmaps at fixed positions and reports size changes to an optional
 * listener. Images are appended with addBitmap() and painted in list order, so where they overlap,
 * later ones cover earlier ones.
 */
package com.fenvidor.android.show.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvidor.android.show.animation.OnStepListener;

import java.util.ArrayList;

/**
 * Draws the hyperlink bitmaps added with addBitmap() at their positions.
 */
public class SlideShowHyperLinkScreen extends View {

	/**
	 * Public and never trimmed in this class; callers change it directly.
	 */
	public ArrayList<HyperLinkImage> bitmaps = new ArrayList<HyperLinkImage>();
	private Paint paint;
	private OnStepListener sizeChangedListener;
	
	public SlideShowHyperLinkScreen(Context context)
	{
		super(context);
		paint = new Paint();
	}

	public SlideShowHyperLinkScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
	}

	public SlideShowHyperLinkScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	/**
	 * Only records the image and does not call invalidate(), so the new bitmap appears on the next
	 * draw.
	 */
	public final void addBitmap(Bitmap bitmap, float x, float y)
	{
		HyperLinkImage img = new HyperLinkImage();
		img.bitmap = bitmap ;
		img.x = x ;
		img.y = y ;
		bitmaps.add(img);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < bitmaps.size(); i++) {
			// Each bitmap is drawn with the single Paint created in the constructor.
			canvas.save();
			HyperLinkImage img = bitmaps.get(i);
			canvas.drawBitmap(img.bitmap, img.x, img.y, paint);
			canvas.restore();
		}
	}
	
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (sizeChangedListener != null)
		{
			sizeChangedListener.onStep() ;
		}
	}
	
	public void setSizeChangedListener(OnStepListener listener)
	{
		this.sizeChangedListener = listener;
	}
}
