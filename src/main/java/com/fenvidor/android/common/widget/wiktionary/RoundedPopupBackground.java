/*
 * Draws the popup window's background as a Drawable: a filled rectangle with a stroked outline.
 * setBounds rebuilds the path each time the window resizes, and draw only paints that cached path.
 * Both branches of setBounds set the corner radius to 0, so the shape is a plain rectangle inset
 * by one pixel.
 */
package com.fenvidor.android.common.widget.wiktionary;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.common.util.DeviceUtils;

/**
 * Background and border for the dictionary popup window
 */
final class RoundedPopupBackground extends Drawable {
	
	private final DictionaryPopup popupOwner;
	final DictionaryPopup outer; 
	public RoundedPopupBackground(DictionaryPopup outer,DictionaryPopup popupOwner) {
		this(outer,popupOwner, Color.BLACK, Color.WHITE);
	}
	

	public RoundedPopupBackground(DictionaryPopup outer,DictionaryPopup popupOwner, int strokeColor, int fillColor) {
		
		this.outer = outer;
		this.popupOwner = popupOwner;

		this.strokeColor = strokeColor;
		strokePaint.setColor(strokeColor);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);

		// The 2dp stroke width set here is used only by the small-screen branch of draw; the
		// large-screen branch overrides it with 2 px.
		strokeWidth = DeviceUtils.dipToPx(popupOwner.context, 2);
		cornerRadius = DeviceUtils.dipToPx(popupOwner.context, 8);
		strokePaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * Field initializers run before the constructor body, so these paints already exist when the
	 * constructor sets their color and width.
	 */
	private Path path = new Path();
	private Path borderPath = new Path();
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int strokeColor = Color.BLACK;

	private int strokeWidth;
	private int cornerRadius;

	@Override
	public void draw(Canvas canvas) {
		
		if (DeviceUtils.isLargeScreen(popupOwner.context)) {
			Paint paint = strokePaint;
			Path path = this.path;
			canvas.drawPath(path, fillPaint);

			paint.setStyle(Paint.Style.STROKE);
			// This sets strokePaint to 2 px permanently for this drawable, not for this call
			// alone.
			paint.setStrokeWidth(2);
			paint.setColor(strokeColor);
			canvas.drawPath(path, paint);
			// Resets the style to FILL so that the shared paint does not stay in STROKE mode after
			// drawing.
			paint.setStyle(Paint.Style.FILL);
		} else {
			Paint paint = strokePaint;
			Path path = this.path;
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, fillPaint);

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}

	}

	@Override
	public int getOpacity() {
		// Pixels outside the path are left untouched, so the drawable reports itself as
		// translucent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// do nothing
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		// Setup paths to reflect new shape
		if (DeviceUtils.isLargeScreen(this.popupOwner.context)) {
			cornerRadius = 0;
			this.path.reset();
			// For example, bounds of 0,0,300,400 give a rectangle of 1,1,299,399; a 2 px stroke
			// centered on that edge reaches exactly to the bounds.
			RectF rect = new RectF(copyBounds());
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			this.path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

			// borderPath covers only a 15 px strip at the top, from y=1 to y=16 in the example
			// above.
			rect.bottom = rect.top + 15;
			this.borderPath.reset();
			this.borderPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
		} else {
			cornerRadius = 0;
			this.path.reset();
			RectF rect = new RectF(copyBounds());
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			this.path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);	
		}
	}
}
