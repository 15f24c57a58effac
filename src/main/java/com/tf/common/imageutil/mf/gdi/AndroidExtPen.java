/*
 * Turns an extended GDI pen into Android stroke settings. apply splits style into a pen style in
 * the low four bits, an end cap in bits 8 to 11 and a join in bits 12 to 15. When bits 16 to 19
 * equal 0x10000, GdiPen.createPenData builds the pen; otherwise a Pen is built from the decoded
 * cap, join, width and dash pattern. The Pen's fields are then copied onto the Paint, the pen's
 * brush is applied if present, and the context records this pen. createBrush maps a brush kind to
 * a BitmapBrush variant.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;

import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Pen;

/**
 * Platform dependent Extented pen data handler.
 *
 */
public final class AndroidExtPen extends ExtPen {
	
	@Override
	public final GdiBrush createBrush(int kind) {
		// Kinds 0 and 2 build from the color table, kind 2 also from penFlags; kind 1 builds an
		// empty brush; any other kind returns null.
		switch (kind) {
		case 0:
			return new BitmapBrush(this.colorTable);
		case 1:
			return new BitmapBrush();
		case 2:
			return new BitmapBrush(this.penFlags, this.colorTable);
			
		default:
			return null;
		}
	}

	@Override
	public final void apply(CanvasPaintHolder canvas, GdiContext dc) {

		Paint paint = (Paint) canvas.paint;
		double width = dc.convertWidth(this.width);
		// Example: style 0x10203 gives pen style 3, cap 0x200 and join 0, and its 0x10000 bits
		// select createPenData.
		int nPenStyle = style & 0xF;
		int lineCap = style & 0xF00;
		int lineJoin = style & 0xF000;

		Paint.Cap cap;
		Paint.Join join;
		Pen penData;

		int dashStyle = nPenStyle;

		// geometric pen type
		if ((this.style & 0xF0000) == 0x10000) {
			penData = GdiPen.createPenData(nPenStyle, width);
		} else {

			switch (lineCap) {
			default:
				cap = Paint.Cap.ROUND;
				break;
			case 0x100: // square end cap
				cap = Paint.Cap.SQUARE;
				break;
			case 0x200: // flat end cap
				cap = Paint.Cap.BUTT;
				break;
			}

			switch (lineJoin) {
			default:
				join = Paint.Join.ROUND;
				break;
			case 0x1000: // bevel join
				join = Paint.Join.BEVEL;
				break;
			case 0x2000: // miter join
				join = Paint.Join.MITER;
				break;
			}

			// user defined dash style
			if (nPenStyle == 7) {
				System.err.println("PenStyle : " + nPenStyle);
				if (this.dashPattern != null) {
					for (int i = 0, len = this.dashPattern.length; i < len; i++) {
						float dash = this.dashPattern[i];
					}
				}
				penData = new Pen((float) width, cap, join, 10, this.dashPattern, 0);
			} else {

				// wide pens other than null/inside-frame are drawn solid
				if (width > 1 && nPenStyle != 5 && nPenStyle != 6) {
					dashStyle = 0;
				}
				// A zero width becomes 1 only on this branch; the user-dash branch keeps the
				// converted width as is.
				if (width == 0){
					width = 1;
				}

				switch (dashStyle) {
				case 0: // solid
					penData = new Pen((float) width, cap, join, 10);
					break;
				case 1: // dash
					penData = new Pen((float) width, cap, join, 10, new float[] { 10, 8 }, 0);
					break;
				case 2: // dot
					penData = new Pen((float) width, cap, join, 10, new float[] { 2, 4 }, 0);
					break;
				case 3: // dash-dot
					penData = new Pen((float) width, cap, join, 10, new float[] { 10, 8, 2, 8 }, 0);
					break;
				case 4: // dash-dot-dot
					penData = new Pen((float) width, cap, join, 10, new float[] { 10, 4, 2, 4, 2, 4 }, 0);
					break;
				case 5: // null
					penData = new Pen(1.0f, cap, join, 10);
					break;
				case 6: // inside frame
					penData = new Pen((float)width);
					break;
				default:
					penData = new Pen((float) width, cap, join, 10);
					break;
				}
			}
		}
		// penData is assigned on every branch above, so these setters always receive a value.
		paint.setStrokeCap(penData.cap);
		paint.setStrokeJoin(penData.join);
		paint.setStrokeMiter(penData.miterLimit);
		paint.setStrokeWidth(penData.width);
		paint.setPathEffect(penData.dashEffect);

		GdiObject brush = this.brush;
		if (brush != null) {
			brush.apply(canvas, dc);
		}

		dc.pen = this;
	}

	@Override
	public final Object clone() {
		float[] copyDash = null;
		// An empty dash array is passed to the copy as null, and width is truncated to int for the
		// constructor.
		if (this.dashPattern != null && this.dashPattern.length != 0) {
			copyDash = this.dashPattern.clone();
		}
		// extraFlags fills the endCap parameter and penFlags the patternScale parameter, in the
		// constructor's order.
		return new AndroidExtPen(this.style, (int) this.width, this.extraFlags, this.colorTable, this.penFlags, copyDash);
	}

	/**
	 * @param width
	 */
	public AndroidExtPen(int style, int width, int endCap, ArgbColor colorTable, int patternScale, float[] dashPattern) {
		super(style, width, endCap, colorTable, patternScale, dashPattern);
		this.backendName = "AndroidExtGDIPen";
	}

	/** 백앤드 이름 */
	private final String backendName;
}
