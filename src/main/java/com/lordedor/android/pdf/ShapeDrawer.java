/*
 * Draws shape outlines onto a Canvas, with drawLineFormat as the entry point. When isPathCanvas is
 * true, it reads cap and arrow settings and isolates a translucent stroke in an alpha layer. It
 * then hands the path to drawOutlinedPath, which renders single, double or triple compound lines.
 * When isPathCanvas is false, it casts the canvas to PathCanvas and calls drawShape, so the canvas
 * must be one.
 */
package com.lordedor.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.drawing.LineFormat;
import com.fenvidor.android.drawing.view.LineEndStyle;
import com.fenvidor.android.drawing.util.PathConverter;

import juvu.awt.geom.GeneralPath;

/**
 * 도형 패스를 PathCanvas에 그려주는 utility class.
 */
final class ShapeDrawer {

	/**
	 * 선 종류에 따라 패스의 outline을 그리는 함수.
	 * 1~3은 두 줄, 4는 세 줄로 XOR 모드를 이용해 그린다.
	 */
	public static void drawOutlinedPath(final Canvas canvas, final Paint lineFormatPaint,
			final int lineCap, final GeneralPath shape, final float strokeWidth) {
		
		final RectF rect = new RectF();
		final Xfermode tempMode = lineFormatPaint.getXfermode();
		final Path path = PathConverter.toAndroidPath(shape);
		
		switch (lineCap) {
			case 1 :
			case 2 :
			case 3 :
				path.computeBounds(rect, true);
	
				// The bitmap covers the path bounds plus half a stroke on each side. The translate
				// moves the bounds' top-left to (strokeWidth/2, strokeWidth/2) so the stroke is
				// not clipped, and drawBitmap shifts it back.
				Bitmap roundLine = Bitmap.createBitmap(
						(int) (rect.width() + strokeWidth),
						(int) (rect.height() + strokeWidth),
						Bitmap.Config.ARGB_8888);
				Canvas roundCanvas = new Canvas(roundLine);
				roundCanvas.translate((strokeWidth / 2.0f) - rect.left, (strokeWidth / 2.0f) - rect.top);
				lineFormatPaint.setStrokeWidth(strokeWidth);
				roundCanvas.drawPath( path, lineFormatPaint);
	
				// XOR clears pixels where source and destination are both opaque. A width of 9
				// thus leaves two 3-wide bands around a 3-wide gap.
				lineFormatPaint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.XOR) );
				lineFormatPaint.setStrokeWidth(strokeWidth / 3.0f);
				roundCanvas.drawPath( path, lineFormatPaint);
	
				canvas.drawBitmap(roundLine, 
						(rect.left - (strokeWidth / 2.0f)),
						(rect.top - (strokeWidth / 2.0f)),
						null );
	
				break;
			case 4 :
				path.computeBounds(rect, true);
	
				Bitmap tempLine = Bitmap.createBitmap(
						(int) (rect.width() + strokeWidth),
						(int) (rect.height() + strokeWidth),
						Bitmap.Config.ARGB_8888);
	
				Canvas tempCanvas = new Canvas(tempLine);
				tempCanvas.translate((strokeWidth / 2.0f) - rect.left, (strokeWidth / 2.0f) - rect.top);
	
				lineFormatPaint.setStrokeWidth(strokeWidth);
				tempCanvas.drawPath(path, lineFormatPaint);
	
				// With width 9, this 6-wide XOR empties the centre and leaves 1.5-wide outer
				// bands. The 3-wide XOR then refills the middle, giving lines of 1.5, 3 and 1.5.
				lineFormatPaint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.XOR) );
				lineFormatPaint.setStrokeWidth(2.0f * strokeWidth / 3.0f);
				tempCanvas.drawPath( path, lineFormatPaint);
	
	
				lineFormatPaint.setStrokeWidth(strokeWidth / 3.0f);
				tempCanvas.drawPath( path, lineFormatPaint);
	
				canvas.drawBitmap(tempLine, 
						(rect.left - (strokeWidth / 2.0f)),
						(rect.top - (strokeWidth / 2.0f)),
						null );
	
				break;
			default:
				canvas.drawPath(path, lineFormatPaint);
				break;
			}
		// Only the transfer mode is put back; the paint keeps the last stroke width set above.
		lineFormatPaint.setXfermode(tempMode);
	}

	public static void drawLineFormat(final Canvas canvas, final LineFormat lineFormat,
			final GeneralPath gp, final Paint strokePaint, final boolean isPathCanvas)
	{
		// 그리기 모드를 판단
		if (isPathCanvas) {
			// Line Format Properties
			final int startArrow = lineFormat.getIntProperty(LineFormat.startArrowKey);
			final int startLength = lineFormat.getIntProperty(LineFormat.startArrowLengthKey);
			final int startWidth = lineFormat.getIntProperty(LineFormat.startArrowWidthKey);
			final int endArrow = lineFormat.getIntProperty(LineFormat.endArrowKey);
			final int endLength = lineFormat.getIntProperty(LineFormat.endArrowLengthKey);
			final int endWidth = lineFormat.getIntProperty(LineFormat.endArrowWidthKey);
			final int endCap = lineFormat.getIntProperty(LineFormat.capKey);

			// parameter validation
			if (canvas == null || gp == null || strokePaint == null) {
				// This check runs after the properties are read, so lineFormat itself must be
				// non-null.
				return;
			}

			// Prepare layer
			final RectF rect = new RectF(canvas.getClipBounds());
			final int outlineAlpha = strokePaint.getAlpha();
			int outlineSaveCount = -1;

			// For a translucent stroke, the paint copy is made opaque and the layer applies the
			// alpha once on restore. The XOR steps therefore work on full coverage, and
			// overlapping segments do not darken.
			if (outlineAlpha != 255) {
				outlineSaveCount = canvas.saveLayerAlpha(rect, outlineAlpha, Canvas.ALL_SAVE_FLAG);
			}

			// Set stroke's params.
			Paint localStrokePaint = new Paint(strokePaint);
			localStrokePaint.setAlpha(255);

			// Get lineEndStyle
			final LineEndStyle startStyle = LineEndStyle.fromType(startArrow);
			final LineEndStyle endStyle = LineEndStyle.fromType(endArrow);

			final float width = localStrokePaint.getStrokeWidth();

			// Draw stroke
			if (LineEndStyle.NONE.equals(startStyle) && LineEndStyle.NONE.equals(endStyle)){
				ShapeDrawer.drawOutlinedPath(canvas, localStrokePaint, endCap, gp, width);
			}

			if (outlineAlpha != 255) {
				canvas.restoreToCount(outlineSaveCount);
			}

		} else {
			((PathCanvas) canvas).drawShape(gp, strokePaint);
		}
	}
}
