package com.fenvidor.android.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.common.util.DeviceUtils;

/** The border of the popup window. */
final class PopupBorderDrawable extends Drawable {
	/** part of the arrow */
	private Path arrowFillPath = new Path();
	/** part of the arrow */
	private Path arrowStrokePath = new Path();
	/** the main body */
	private Path bodyPath = new Path();

	private Path shadowPath = new Path();

	/** the popup anchor rectangle */
	private Rect anchorRect;
	/** the anchor center position */
	private int anchorCenter;
	/** width of the stroke */
	private int strokeWidth;
	/** corner radius */
	private int cornerRadius;
	/** half width of the arrow */
	private int arrowHalfWidth;
	/** stroke paint */
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** fill paint */
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** the owning popup window */
	final TFPopupWindow popup;
	/**
	 * Colour of the arrow triangle. It is painted last, so it covers the body outline where the
	 * arrow meets the body.
	 */
	private int fillColor = Color.BLACK;
	private int strokeColor = Color.BLACK;

	/**
	 * strokeColor outlines the body (and the arrow on large screens), fillPaintColor fills the
	 * body, and fillColor fills the arrow triangle. Sizes are in dp and converted for the
	 * activity's density: stroke 2, corner 8, arrow half width 10.
	 */
	public PopupBorderDrawable(TFPopupWindow popup, int strokeColor, int fillPaintColor, int fillColor) {

		super();
		this.popup = popup;
		this.strokeWidth = DeviceUtils.dipToPx(popup.activity, 2);
		this.cornerRadius = DeviceUtils.dipToPx(popup.activity, 8);

		this.strokeColor = strokeColor;
		this.fillColor = fillColor;

		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		this.arrowHalfWidth = DeviceUtils.dipToPx(popup.activity, 10);

		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(fillPaintColor);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Rebuilds every path from the new bounds, using anchorRect and anchorCenter as they are at
	 * this moment. With no anchorRect no arrow is built, but room for one is still left at the
	 * top.
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Corners are square on every layout, because this replaces the constructor's radius
		// before any path is built.
		cornerRadius = 0;
		if (DeviceUtils.isLargeScreen(this.popup.activity)) {
			Path arrowFill = this.arrowFillPath;
			Path arrowStroke = this.arrowStrokePath;
			Path body = this.bodyPath;
			// screen position of the popup's top-left corner
			int[] locationOnScreen = new int[2];
			// anchorCenter is in screen coordinates, and subtracting the popup's screen x makes it
			// drawable-relative. For example, an anchor center of 500 with the popup at screen x
			// 380 puts the tip at x 120.
			popup.popupWindow.getContentView().getLocationOnScreen(locationOnScreen);
			int screenLocationX = locationOnScreen[0];
			int x = this.anchorCenter;
			final int arrowHalfWidth = this.arrowHalfWidth;
			arrowFill.reset();
			arrowStroke.reset();
			body.reset();
			RectF rect = new RectF(copyBounds());

			Rect anchorRect = this.anchorRect;
			if (anchorRect != null) {
				// calculate the relative x-coordinate of the anchor:
				// if the popup is wider than the anchor, point at the
				// anchor center relative to the popup; otherwise point
				// at the center of the popup.
				if ((right - left) > anchorRect.width()) {
					x -= screenLocationX;
				} else {
					// For example, bounds 0..300 give x 150.
					x = (left + right) / 2;
				}

				// top or bottom
				if (popup.popupWindow.isAboveAnchor()) {
					// The arrow's height equals its half width, so with 10 px the arrow is 20 wide
					// and 10 tall. The body is shortened by that height so the tip lands on the
					// bottom edge.
					rect.bottom -= arrowHalfWidth;
					arrowStroke.moveTo(x - 1 * arrowHalfWidth, bottom - arrowHalfWidth);
					arrowStroke.lineTo(x, bottom);
					arrowStroke.lineTo(x + 1 * arrowHalfWidth, bottom - arrowHalfWidth);
					// triangle
					arrowFill.moveTo(x, bottom);
					arrowFill.lineTo(x + 1 * arrowHalfWidth, bottom - arrowHalfWidth);
					arrowFill.lineTo(x - 1 * arrowHalfWidth, bottom - arrowHalfWidth);
					arrowFill.lineTo(x, bottom);
				} else {
					rect.top += arrowHalfWidth;
					arrowStroke.moveTo(x - 1 * arrowHalfWidth, top + 1 + arrowHalfWidth);
					arrowStroke.lineTo(x, top + 1);
					arrowStroke.lineTo(x + 1 * arrowHalfWidth, top + 1 + arrowHalfWidth);
					// triangle
					arrowFill.moveTo(x, top + 3);
					arrowFill.lineTo(x - 1 * arrowHalfWidth - 1, top + 3 + arrowHalfWidth);
					arrowFill.lineTo(x + 1 * arrowHalfWidth + 1, top + 3 + arrowHalfWidth);
					arrowFill.lineTo(x, top + 3);
				}
			} else {
				// Space is reserved at the top even without an anchor.
				rect.top += arrowHalfWidth;
			}

			// inset the body
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			// A 1 px inset on every side keeps the 2 px outline, centred on the path, inside the
			// bounds.
			body.addRoundRect(rect, cornerRadius, cornerRadius, Direction.CCW);
			rect.bottom = rect.top + 15;
			shadowPath.reset();
			shadowPath.addRoundRect(rect, cornerRadius, cornerRadius, Direction.CCW);
		} else {
			// Small screens build no arrow outline, and the fill tip sits exactly on the edge.
			Path arrowFill = this.arrowFillPath;
			Path body = this.bodyPath;
			// screen position of the popup's top-left corner
			int[] locationOnScreen = new int[2];
			popup.popupWindow.getContentView().getLocationOnScreen(locationOnScreen);
			int screenLocationX = locationOnScreen[0];
			int x = this.anchorCenter;
			final int arrowHalfWidth = this.arrowHalfWidth;
			arrowFill.reset();
			body.reset();
			RectF rect = new RectF(copyBounds());

			Rect anchorRect = this.anchorRect;
			if (anchorRect != null) {
				// if the popup is wider than the anchor, point at the
				// anchor center relative to the popup; otherwise point
				// at the center of the popup.
				if ((right - left) > anchorRect.width()) {
					x -= screenLocationX;
				} else {
					x = (left + right) / 2;
				}

				// top or bottom
				if (popup.popupWindow.isAboveAnchor()) {
					rect.bottom -= arrowHalfWidth;
					arrowFill.moveTo(x, bottom);
					arrowFill.lineTo(x + 1 * arrowHalfWidth, bottom - arrowHalfWidth);
					arrowFill.lineTo(x - 1 * arrowHalfWidth, bottom - arrowHalfWidth);
					arrowFill.lineTo(x, bottom);
				} else {
					rect.top += arrowHalfWidth;
					arrowFill.moveTo(x, top);
					arrowFill.lineTo(x - 1 * arrowHalfWidth, top + arrowHalfWidth);
					arrowFill.lineTo(x + 1 * arrowHalfWidth, top + arrowHalfWidth);
					arrowFill.lineTo(x, top);
				}
			} else {
				rect.top += arrowHalfWidth;
			}

			// inset the body
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			body.addRoundRect(rect, cornerRadius, cornerRadius, Direction.CCW);
		}
	}

	/**
	 * Order matters: body fill, then outlines, then arrow fill on top. strokePaint serves as both
	 * outline and arrow fill, so its style, colour and width are set on every call.
	 */
	@Override
	public void draw(Canvas canvas) {
		Paint paint;
		Path path1;
		Path path2;
		if (DeviceUtils.isLargeScreen(popup.activity)) {
			paint = strokePaint;
			path1 = arrowFillPath;
			path2 = arrowStrokePath;
			Path path3 = bodyPath;
			canvas.drawPath(path3, fillPaint);
			paint.setStyle(Style.STROKE);
			// This is 2 raw pixels, not the dp-based width from the constructor.
			paint.setStrokeWidth(2);
			paint.setColor(strokeColor);
			canvas.drawPath(path2, paint);
			canvas.drawPath(path3, paint);
			paint.setStyle(Style.FILL);
			paint.setColor(fillColor);
		} else {
			paint = strokePaint;
			path1 = arrowFillPath;
			Path path3 = bodyPath;
			canvas.drawPath(path3, fillPaint);
			paint.setStyle(Style.STROKE);
			paint.setColor(strokeColor);
			// Small screens use a 3 dp outline.
			paint.setStrokeWidth(DeviceUtils.dipToPx(popup.activity, 3));
			canvas.drawPath(path3, paint);
			paint.setColor(fillColor);
			paint.setStyle(Style.FILL);
		}
		canvas.drawPath(path1, paint);
	}

}
