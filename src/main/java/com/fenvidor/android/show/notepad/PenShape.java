/*
 * A Drawable for one pen stroke: a TraceablePath painted with an optional fill color, an optional
 * stroke color, and an optional filled dot. Path edits go through moveTo, lineTo and cubicTo,
 * which are skipped while the shape is disabled. A new shape is built from a parent by passing the
 * new path to the parent path's addFlattened and inheriting the disabled flag. For parceling it
 * writes a single text string holding the bounds, path data, colors and width.
 */
package com.fenvidor.android.show.notepad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvidor.android.scribblepad.TraceablePath;

import java.io.IOException;

import juvu.awt.Rectangle;

public class PenShape extends Drawable implements Parcelable {

	/**
	 * One Paint serves fill, stroke and dot; draw resets its style and color on every call.
	 */
	private final Paint paint;

	public TraceablePath path;
	/**
	 * A null fill or stroke skips that pass, and when both are null draw uses the dashed outline.
	 */
	public Integer fillColor;
	public Integer strokeColor;
	public float strokeWidth;
	public boolean finished = false;

	// When set, edits to the path are ignored.
	private boolean disabled;

	private PenShape parent = null;

	/**
	 * Besides clearing the path, this re-enables edits and drops the dot.
	 */
	public final void reset() {
		path.reset();
		disabled = false;
		hasDot = false;
	}

	public final void moveTo(final float x, final float y) {
		if (!disabled) {
			path.moveTo(x, y);
		}
	}

	public final void cubicTo(final float cp1x, final float cp1y,
			final float cp2x, final float cp2y, final float x, final float y) {
		if (!disabled) {
			path.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
		}
	}

	public final void lineTo(final float x, final float y) {
		if (!disabled) {
			path.lineTo(x, y);
		}
	}

	/**
	 * Maps the path from the original bounds to the new bounds.
	 * 
	 * @param oRect
	 *            the original bounds
	 * @param sRect
	 *            the new bounds
	 */

	public final void remap(final RectF oRect, final RectF sRect) {
		// Translates oRect's corner to the origin, scales by the width and height ratios, then
		// translates to sRect's corner (the ±initLeft terms cancel to x0). Example: oRect
		// (0,0,100,50) to sRect (10,20,210,120) gives mx = my = 2, so (50,25) maps to (110,70). A
		// zero-width or zero-height oRect makes the float scale infinite or NaN.
		synchronized (this) {
			final float x0 = sRect.left;
			final float y0 = sRect.top;
			final float initLeft = oRect.left;
			final float initTop = oRect.top;

			final float mx = (float) sRect.width() / (float) oRect.width();
			final float my = (float) sRect.height() / (float) oRect.height();

			final Matrix matrix = new Matrix();
			matrix.postTranslate(-initLeft, -initTop);
			matrix.postScale(mx, my);
			matrix.postTranslate(x0 - initLeft + initLeft, y0 - initTop
					+ initTop);

			path.transform(matrix);
		}
	}

	public PenShape(final PenShape parent, final Integer fillColor,
			final Integer strokeColor, final float strokeWidth) {
		final TraceablePath newPath = new TraceablePath();
		newPath.setFillType(Path.FillType.EVEN_ODD);
		this.parent = parent;
		final TraceablePath parentPath = parent == null ? null : parent.path;
		// An empty parent path adds nothing, so the new shape starts empty.
		if (parentPath != null && !parentPath.isEmpty()) {
			parentPath.addFlattened(newPath, strokeWidth, strokeWidth);
		}
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint = paint;

		this.path = newPath;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.strokeWidth = strokeWidth;

		disabled = parent == null ? false : parent.disabled;
	}

	@Override
	public Object clone() {
		// Built through the parent constructor so the copy gets this path via addFlattened; the
		// dot fields are copied by hand.
		final PenShape copy = new PenShape(this, fillColor, strokeColor, strokeWidth);
		copy.hasDot = hasDot;
		copy.dotX = dotX;
		copy.dotY = dotY;
		return copy;
	}

	/**
	 * Shared by all shapes: black dashes of 2 px drawn and 4 px gap.
	 */
	private static final Paint DASH_PAINT;
	static {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);

		final DashPathEffect dash = new DashPathEffect(new float[] { 2, 4 }, 0);
		paint.setPathEffect(dash);
		DASH_PAINT = paint;
	}

	private static final Xfermode DST_OUT_MODE = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OUT);

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void draw(Canvas canvas) {
		TraceablePath path = this.path;
		Paint paint = this.paint;
		Integer fill = this.fillColor;
		Integer stroke = this.strokeColor;
		if (fill == null && stroke == null) {
			canvas.drawPath(path, DASH_PAINT);
		} else {
			if (fill != null) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fill);
				canvas.drawPath(path, paint);
			}
			if (stroke != null) {
				final float strokeWidth = this.strokeWidth;
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(stroke);
				paint.setStrokeWidth(strokeWidth);
				canvas.drawPath(path, paint);
			}
		}
		// The dot's radius equals strokeWidth and it uses the color last set on paint, which is
		// the stroke color when there is one, otherwise the fill.
		if (hasDot) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(dotX, dotY, strokeWidth, paint);
		}
	}

	@Override
	public int getOpacity() {
		// Returns 0, the value of PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	/**
	 * The touch handler sets these in mode 5.
	 */
	float dotX;
	float dotY;
	boolean hasDot;

	private int[] tempColors = null;
	private int counter = 0;

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Format is "x,y,w,h <path data> <fill> <stroke> <width>", with bounds cut to ints. A null
		// color is appended as "null", so a black stroke of width 5 with no fill ends "null
		// -16777216 5.0".
		StringBuilder pathString = new StringBuilder();
		try {
			Rectangle shapeBounds = path.pathBuffer.getBounds();
			pathString.append((int) shapeBounds.x).append(',')
					.append((int) shapeBounds.y).append(',')
					.append((int) shapeBounds.width).append(',')
					.append((int) shapeBounds.height);
			pathString.append(' ');
			path.appendPathData(pathString);
			pathString.append(' ').append(fillColor);
			pathString.append(' ').append(strokeColor);
			pathString.append(' ').append(strokeWidth);

			out.writeString(pathString.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
