/*
 * Renders metafile drawing records onto an Android Canvas through one shared Paint. The target is
 * either a bitmap this class owns, created by setDeviceSize and returned by getImage, or a canvas
 * handed in through drawCanvas. Shape methods transform logical coordinates through state. Outside
 * path mode they stroke or fill at once. While path mode is on (beginPath sets initialized and
 * dirty), they only append to clipPath, which endPath, fillCurrentPath, strokeCurrentPath or
 * selectClipPath later consume and reset. The clip is kept as a Region in state's tag and applied
 * to the canvas with REPLACE, while excluded rectangles pile up in excludePath until beginDocument
 * subtracts them.
 */
package com.tf.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.tf.base.TestDebug;
import com.tf.common.imageutil.metafile.data.Brush;
import com.tf.common.imageutil.metafile.data.ArgbColor;
import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.metafile.data.FileHeader;
import com.tf.common.imageutil.metafile.data.FloatPoint;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.metafile.data.LogFont;
import com.tf.common.imageutil.metafile.data.PolyData;
import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.metafile.data.Pen;
import com.tf.common.imageutil.metafile.data.RegionData;
import com.tf.common.imageutil.mf.gdi.AndroidExtPen;
import com.tf.common.imageutil.mf.gdi.AndroidFont;
import com.tf.common.imageutil.mf.gdi.BitmapBrush;
import com.tf.common.imageutil.mf.gdi.CanvasPaintHolder;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.GdiFactory;
import com.tf.common.imageutil.mf.gdi.GdiObject;
import com.tf.common.imageutil.mf.gdi.GdiPen;
import com.tf.common.imageutil.mf.gdi.AbstractGdiPen;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.util.Locale;

public final class AndroidDeviceContext extends MetafileRenderer {

	/**
	 * Drawing target. Only setDeviceSize and drawCanvas assign it, so one of them must run before
	 * any drawing or clipping call.
	 */
	private Canvas canvas;
	/**
	 * One Paint shared by all drawing calls. Methods change its style, color, xfermode or stroke
	 * settings for a draw and put the old values back afterwards, so a change left in place
	 * carries into later draws.
	 */
	private Paint paint;
	/**
	 * Pairs the current canvas with the shared paint for pens via apply and for getCurrentTool. It
	 * is rebuilt each time the canvas changes so tools reach the live target.
	 */
	private CanvasPaintHolder<Canvas, Paint> canvasPaint;
	/**
	 * Figure collected while path mode is on. It is both the path filled or stroked by endPath and
	 * the current-path methods, and the shape combined into the clip by selectClipPath. Each of
	 * those consumers resets it afterwards.
	 */
	private Path clipPath;
	/**
	 * Device-space rectangles added by setRegionBounds. They wait here until beginDocument
	 * subtracts them from the clip and clears the path.
	 */
	public Path excludePath;
	/**
	 * Gates logMessage. The constructor sets it false.
	 */
	private boolean logEnabled;
	/**
	 * Offscreen bitmap drawn into when mode is 1. It is kept across setDeviceSize calls as long as
	 * the size stays the same.
	 */
	private Bitmap bitmap;
	/**
	 * While true, the clip-related methods and setClipRegion return without touching the canvas or
	 * the stored region.
	 */
	private boolean skipDrawing;

	@Override
	public void flush() {
		// Stores the canvas save count so restoreDeviceContext can unwind the canvas back to this
		// point with restoreToCount.
		state.saveCount = canvas.save();
		super.flush();
	}

	@Override
	public void beginPath() {
		// Turns on path mode. dirty makes the next point-producing call open the figure with
		// moveTo rather than lineTo.
		initialized = true;
		dirty = true;
	}

	@Override
	public void flushCanvas() {
		// Leaves path mode so later shapes draw immediately. Whatever is already in clipPath stays
		// there.
		initialized = false;
	}

	@Override
	public void closeFigure() {
		clipPath.close();
	}
	
	@Override
	public Object getImage() {
		// Only mode 1 (own bitmap) has an image to return. After drawCanvas switches to a caller's
		// canvas the result is null.
		if (mode == 1) {
			return new BitmapDrawable(bitmap);
		}
		
		return null;
	}
	
	@Override
	public void setDeviceSize(Dim size) {
		// The bitmap is created on the first call and again only when the size changes. For
		// example, 200x100 followed by 200x100 does nothing, while a later 300x100 replaces it
		// with a new blank bitmap.
		if (bitmap == null 
				|| (bitmap != null && (bitmap.getWidth() != size.width || bitmap.getHeight() != size.height))) {
			mode = 1;
			bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			
			// In device mode the bounds are set straight to the pixel size. Otherwise the window
			// size is set to it, so logical coordinates map onto the new surface.
			if (state.deviceMode) {
				state.setBounds(0.0, 0.0, size.width, size.height);
			} else {
				setWindowSize(new Dim(size.width, size.height));
			}
			
			// The canvas and holder are rebuilt because the previous canvas still points at the
			// old bitmap.
			canvas = new Canvas(bitmap);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			canvasPaint = new CanvasPaintHolder<Canvas, Paint>(canvas, paint);
		} 
	}
	
	@Override
	public void drawCanvas(Object canvas, int width, int height) {
		// Mode 0 marks drawing onto the caller's canvas, so getImage returns null from now on.
		this.mode = 0;

		if (!state.deviceMode) {
			setWindowSize(new Dim(width, height));
		}
		
		this.canvas = (Canvas) canvas;
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvasPaint = new CanvasPaintHolder<Canvas, Paint>(this.canvas, paint);
	}

	public AndroidDeviceContext(int opt1, boolean opt2) {
		super();
		
	    paint = new Paint();
	    paint.setAntiAlias(true);
	    // Under a Japanese default locale the paint's text locale is set to US, so text drawn
	    // through this paint uses US locale rules for glyph selection.
	    if (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE)) {
	    	paint.setTextLocale(Locale.US);
	    }
		
		// Starts with an empty holder; setDeviceSize or drawCanvas fills it with a real canvas
		// later.
		this.canvasPaint = new CanvasPaintHolder<Canvas, Paint>();
		this.clipPath = new Path();
		this.excludePath = new Path();
		this.logEnabled = false;
		// The state object built from the constructor options holds the coordinate transforms,
		// selected tools, text and ROP settings, and the clip region tag used throughout.
		this.state = new GdiFactory(opt1, opt2);
	}
	
	/**
	 * Rounds outward: floor on left/top, ceil on right/bottom, so the Rect covers every pixel the
	 * float rect touches. For example, (1.2, 3.7, 5.1, 6.0) becomes (1, 3, 6, 6).
	 */
	private static Rect toRect(FloatRect r) {
		return new Rect((int)Math.floor(r.left), (int)Math.floor(r.top), (int)Math.ceil(r.right), (int)Math.ceil(r.bottom));
	}
	
	/**
	 * The window rectangle in whole pixels. It is the fallback clip whenever no region is stored
	 * or a combination comes out empty.
	 */
	private final Rect getClipRect() {
		return toRect(state.window);
	}
	
	@Override
	public void createFont(int x, int y, int fontWidth, int fontHeight,
			int scriptBehavior, boolean italic, boolean underline, boolean strikeout, int backgroundMode,
			byte weight, String fontName) {
		// Only y goes through convertHeight before being given to AndroidFont as its first
		// argument. x is the slot passed to selectTool.
		selectTool(x, new AndroidFont((int)state.convertHeight(y), fontWidth, fontHeight, scriptBehavior, italic,
				underline, strikeout, backgroundMode, weight, fontName));
	}
	
	@Override
	public void drawTextExRect(int x, int y, String str, int options, FloatRect rect) {
		// If the stored region is empty it is set in place to the window rect, which also changes
		// the Region object held in state's tag.
		Region clippingRegion = (Region) state.getTag();
		if (clippingRegion == null) {
			clippingRegion = new Region();
		}
		
		if (clippingRegion.isEmpty()) {
			clippingRegion.set(getClipRect());
		}
		
		// The background rectangle is painted only outside device mode and only when options is
		// non-zero. The rect is transformed to device space first.
		if (!state.deviceMode && options != 0) {
			FloatRect r = state.transformRect(rect);
			// ETO_OPAQUE: fill the rectangle with the background color
			if ((options & 0x02) != 0) {
				paint.setColor(state.bkColor.argb);
				Paint.Style oldStyle = paint.getStyle();
				paint.setStyle(Paint.Style.FILL);
				int oldColor = paint.getColor();
		    	// rop2 1 fills black and 11 skips the fill. 16 sets white and falls through to the
		    	// default fill, and any other value fills with the background color set above.
		    	switch (state.rop2) {
		    	case 1:
		    		paint.setColor(Color.BLACK);
		    		canvas.drawRect(r.left, r.top, r.right, r.bottom, paint);
		    		break;

		    	case 11:
		    		break;

		    	case 16:
		    		paint.setColor(Color.WHITE);
		    	default:
					canvas.drawRect(r.left, r.top, r.right, r.bottom, paint);
		    		break;
		    	}
				
				paint.setStyle(oldStyle);
				paint.setColor(oldColor);
			}
		}
		
		// When x and y are both 0 and no transform has been set, the text goes at currentPoint
		// instead. For example, after moveToPoint(50,20), drawTextExRect(0,0,...) calls
		// drawText(50,20,...).
		if (x == 0 && y == 0 && !transformSet) {
			drawText((int)currentPoint.x, (int)currentPoint.y, str);
		} else {
			drawText(x, y, str);
		}
	}

	@Override
	public void beginDocument() {
		logMessage("AndroidDC", "uniteExcludeClipRects()");
		if (skipDrawing) {
			return;
		}
		
		// Subtracts excludePath from the current clip, which is the stored region or, if none is
		// stored, the window rectangle.
		Region clippingRegion0 = (Region) state.getTag();
		
		Rect appRect = getClipRect();
		if (clippingRegion0 == null) {
			clippingRegion0 = new Region(appRect);
		}
		
		Region clippingRegion1 = new Region(appRect);
		// setPath with the window region as its clip limits the excluded area to what lies inside
		// the window before the DIFFERENCE.
		clippingRegion1.setPath(excludePath, clippingRegion1);
		clippingRegion0.op(clippingRegion1, Region.Op.DIFFERENCE);
		
		// Only a non-empty result replaces the canvas clip and the stored tag. The canvas is
		// clipped to the result's bounding box, so a non-rectangular result still clips as its
		// bounds.
		if (!clippingRegion0.isEmpty()) {
			canvas.clipRect(clippingRegion0.getBounds(), Region.Op.REPLACE);
			state.setTag(clippingRegion0);
		}
		
		// Cleared whether or not the clip changed, so each excluded rectangle is applied only
		// once.
		excludePath.reset();
	}

	@Override
	public void restoreDeviceContext(int slot) {
		// After the slot is restored, font, brush, pen and ROP are reapplied to the shared paint,
		// because the paint itself is not part of the saved state.
		state.restore(slot);
		
		applyRegion(state.font);
		applyRegion(state.brush);
		applyRegion(state.pen);
		restoreSavedState(state.rop2);
		
		// Unwinds the canvas to the count flush recorded. Any saves made since, including clip
		// changes, are discarded.
		canvas.restoreToCount(state.saveCount);
	}
	
	@Override
	public void restoreSavedState(int rop) {
    	// Cleared first, so every ROP code that does not pick a mode leaves a plain paint.
    	paint.setXfermode(null);
    	// Only 7 (XOR), 9 (MULTIPLY) and 13 (SRC_OVER) set a transfer mode. Values outside 1 to 16
    	// print a message to stderr and keep the cleared mode.
    	switch (rop) {
    	case 1:
    	case 2:
    	case 3:
    	case 4:
    	case 5:
    	case 6:
    		return;
    		
    	case 7:
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    		break;
    		
    	case 8:
    		return;
    		
    	case 9:
    		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)); 
    		return;
    		
    	case 10:
    	case 11:
    		break;
    		
    	case 12:
    		break;
    		
    	case 13:
    		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    		break;
    		
    	case 14:
    	case 15:
    		break;
    		
    	case 16:
    		break;

    	default:
    		System.err.println("Illigal ROP Code");
    		break;
    	}
	    	
	}
	
	@Override
	public void strokeCurrentPath() {
		// The figure is stroked and then emptied, so the next figure starts from an empty path.
		strokePath(clipPath);
		clipPath.reset();
	}

	@Override
	public void fillCurrentPath() {
		// The fill rule is read from the current poly fill mode at fill time, not when the points
		// were added.
		clipPath.setFillType(toFillType(state.polyFillMode));
		fillPath(clipPath);
		clipPath.reset();
	}
	
	@Override
	public void setViewBounds(FloatRect r) {
		// Intersects the stored clip region with the transformed rectangle.
		logMessage("AndroidDC", "intersectClipRect(" + r + ")");
		if (skipDrawing) {
			return;
		}
		
		FloatRect r0 = state.transformRect(r);
		Region newClippingRegion = new Region(toRect(r0));
		Region preClippingRegion = (Region) state.getTag();
		// Without a stored region the call returns early, so neither the canvas clip nor the tag
		// changes.
		if (preClippingRegion == null) {
			return;
		}
		
		// The work is done on a copy, so the stored region is replaced only by the final result,
		// never modified in place.
		Region preClippingRegion1 = new Region(preClippingRegion);
		preClippingRegion1.op(newClippingRegion, Region.Op.INTERSECT);
		// An empty intersection falls back to the window rect instead of clipping everything away.
		// For example, a clip of (0,0,100,100) intersected with (200,200,300,300) ends up as the
		// whole window.
		if (!preClippingRegion1.isEmpty()) {
			canvas.clipRect(preClippingRegion1.getBounds(), Region.Op.REPLACE);
			state.setTag(preClippingRegion1);
		} else {
			Region appRegion = new Region(getClipRect());
			
			canvas.clipRect(appRegion.getBounds(), Region.Op.REPLACE);
			state.setTag(appRegion);
		}
	}
	
	@Override
	public void selectClipPath(int mode) {
		logMessage("AndroidDC", String.format("selectClipPath(%d)", mode));
		if (skipDrawing) {
			return;
		}
		
		// Combines clipPath with the current clip region using mode 1 to 5. Any other mode leaves
		// the region as it was before it is applied.
		Rect appRect = getClipRect();
		Region clippingRegion0 = (Region) state.getTag();
		if (clippingRegion0 == null) {
			clippingRegion0 = new Region();
			
			clippingRegion0.set(appRect);
		}
		
		clippingRegion0.getBounds();
		// The second region is the window rect. setPath with it as the clip turns clipPath into a
		// region limited to the window.
		Region clippingRegion1 = new Region();
		clippingRegion1.set(appRect);
		
		switch (mode) {
		case 1: // RGN_AND
			// Using the current region as the clip of setPath yields path AND region directly.
			clippingRegion0.setPath(clipPath, clippingRegion0);
			break;
			
		case 2: // RGN_OR
			clippingRegion1.setPath(clipPath, clippingRegion1);
			clippingRegion0.op(clippingRegion1, Region.Op.UNION);
			break;
			
		case 3: // RGN_XOR
			clippingRegion1.setPath(clipPath, clippingRegion1);
			clippingRegion0.op(clippingRegion1, Region.Op.XOR);
			break;
			
		case 4: // RGN_DIFF
			clippingRegion1.setPath(clipPath, clippingRegion1);
			clippingRegion0.op(clippingRegion1, Region.Op.DIFFERENCE);
			break;

		case 5: // RGN_COPY
			clippingRegion1.setPath(clipPath, clippingRegion1);
			// REPLACE makes the result the path's region alone, discarding the previous clip.
			clippingRegion0.op(clippingRegion1, Region.Op.REPLACE);
			break;
		}
		
		// A non-empty result clips the canvas by its exact outline. An empty one resets the canvas
		// to the window and clears the tag, so later calls start again from the window.
		if (!clippingRegion0.isEmpty()) {
			canvas.clipPath(clippingRegion0.getBoundaryPath(), Region.Op.REPLACE);
			state.setTag(clippingRegion0);
		} else {
			canvas.clipRect(appRect, Region.Op.REPLACE);
			state.setTag(null);
		}
		
		// The path has been used as clip input, so it is emptied for the next figure.
		clipPath.reset();
	}

	@Override
	public void lineToPoint(FloatPoint point) {
		// In path mode the point extends clipPath, opening it with moveTo first when the figure is
		// new.
		FloatPoint destPoint = state.transformPoint(point);
		
		if (initialized) {
			if (dirty) {
				clipPath.moveTo(destPoint.x, destPoint.y);
				dirty = false;
			}
			
			clipPath.lineTo(destPoint.x, destPoint.y);
		}
		
		// The separate segment from the current position (already in device space) is stroked only
		// outside path mode.
		FloatPoint startPos = state.currentPosition;
		
		Path linePath = new Path();
		linePath.moveTo(startPos.x, startPos.y);
		linePath.lineTo(destPoint.x, destPoint.y);
		if (!initialized) {
			strokePath(linePath);
		}
		
		// The current position moves to the transformed end point in both modes.
		state.setPosition(destPoint.x, destPoint.y);
	}
	
	@Override
	public void drawPolylinePoints(FloatPoint[] points, int n) {
		if (points.length != 0) {
			// At most n points are used, clamped to the array length. With n of 0 or 1 only the
			// first moveTo is made and nothing visible is stroked.
			int limit = Math.min(n, points.length);
			Path polyline = new Path();
			polyline.setFillType(toFillType(state.polyFillMode));
			
			FloatPoint shiftedPoint = state.transformPoint(points[0]);
			polyline.moveTo(shiftedPoint.x, shiftedPoint.y);
			// In path mode the first point continues the existing figure with lineTo, unless the
			// figure is new.
			if (initialized) {
				if (dirty) {
					clipPath.moveTo(shiftedPoint.x, shiftedPoint.y);
					dirty = false;
				} else {
					clipPath.lineTo(shiftedPoint.x, shiftedPoint.y);
				}
			}
			
			for (int i = 1; i < limit; i++) {
				shiftedPoint = state.transformPoint(points[i]);
				polyline.lineTo(shiftedPoint.x, shiftedPoint.y);
				
				if (initialized) {
					clipPath.lineTo(shiftedPoint.x, shiftedPoint.y);
				}
			}
			
			if (!initialized) {
				strokePath(polyline);
			}
		}
	}
	
	@Override
	public void drawPolyPolyline(FloatPoint[] points, int[] count, int numPolylines) {
		int offset = 0;
		// Each count entry takes its next run of points from a running offset, and the loop stops
		// once the offset leaves the array. For example, 5 points with counts {3,3} use points 0
		// to 2, then points 3 to 4 because end becomes min(3, 2).
		int polylineCount = Math.min(numPolylines, count.length);
		
		Path.FillType fillType = toFillType(state.polyFillMode);
		for (int i = 0; i < polylineCount; i++) {
			if (offset < 0 || offset >= points.length) {
				break;
			}
			
			Path polyline = new Path();
			polyline.setFillType(fillType);
			
			FloatPoint shiftedPoint = state.transformPoint(points[offset]);
			polyline.moveTo(shiftedPoint.x, shiftedPoint.y);
			if (initialized) {
				if (dirty) {
					clipPath.moveTo(shiftedPoint.x, shiftedPoint.y);
					dirty = false;
				} else {
					clipPath.lineTo(shiftedPoint.x, shiftedPoint.y);
				}
			}
			
			int end = Math.min(count[i], points.length - offset);
			for (int j = 1; j < end; j++) {
				shiftedPoint = state.transformPoint(points[offset + j]);
				polyline.lineTo(shiftedPoint.x, shiftedPoint.y);
				
				if (initialized) {
					clipPath.lineTo(shiftedPoint.x, shiftedPoint.y);
				}
			}
			
			if (!initialized) {
				strokePath(polyline);
			}
			
			// A negative count can push the offset below zero, which ends the loop at the check at
			// its top.
			offset += count[i];
		}
	}
	
	@Override
	public void strokePoints(FloatPoint[] points, int n) {
		// Draws cubic Béziers starting from the current position, one per (control, control, end)
		// triple. Leftover points are ignored; with limit 7 there are two curves and point 6 is
		// unused.
		if (points.length != 0 || n != 0) {
			Path polypoly = new Path();
			polypoly.setFillType(toFillType(state.polyFillMode));
			// The current position is already in device space, so unlike the array points it is
			// not transformed.
			FloatPoint curPos = state.currentPosition;
			polypoly.moveTo(curPos.x, curPos.y);
			
			if (initialized) {
				if (dirty) {
					clipPath.moveTo(state.currentPosition.x, state.currentPosition.y);
					dirty = false;
				}
			}
			
			int limit = Math.min(n, points.length);
			for (int i = 0; i + 2 < limit; i += 3) {
				FloatPoint ctrl1 = state.transformPoint(points[i]);
				FloatPoint ctrl2 = state.transformPoint(points[i + 1]);
				FloatPoint endPos = state.transformPoint(points[i + 2]);
				
				if (initialized) {
					clipPath.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, endPos.x, endPos.y);
					clipPath.lineTo(endPos.x, endPos.y);
				} else {
					polypoly.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, endPos.x, endPos.y);
					// Each curve end starts a new contour in the stroked path.
					polypoly.moveTo(endPos.x, endPos.y);
				}
			}
			
			if (!initialized) {
				strokePath(polypoly);
			}
		}
	}
	
	@Override
	public void moveToPoint(FloatPoint point) {
		// currentPoint keeps the untransformed logical point, which drawTextExRect uses. The state
		// position gets the device-space point.
		currentPoint = point;
		
		FloatPoint destinationPoint = state.transformPoint(point);
		
		if (initialized) {
			if (dirty) {
				clipPath.moveTo(destinationPoint.x, destinationPoint.y);
				dirty = false;
			}
			
			// In path mode each call starts a new contour at the point.
			clipPath.moveTo(destinationPoint.x, destinationPoint.y);
		} 
		
		state.setPosition(destinationPoint.x, destinationPoint.y);
	}

	private void strokePath(Path path) {
		GdiObject pen = state.pen;
		// A null pen or a zero width draws nothing.
		if (pen instanceof AbstractGdiPen && ((AbstractGdiPen) pen).isNullPen()) {
			return;
		}
		
		if (pen.getWidth() == 0.0d) {
			return;
		}
		
		// When enabled is set, the override color replaces the pen color.
		if (!enabled) {
			paint.setColor(pen.getColorTable().argb);
		} else {
			paint.setColor(color.argb);
		}
		
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		int oldColor = paint.getColor();
    	// rop2 1 strokes in black and 11 skips drawing. 16 sets white and falls through to the
    	// default stroke.
    	switch (state.rop2) {
    	case 1:
    		paint.setColor(Color.BLACK);
    		canvas.drawPath(path, paint);
    		break;

    	case 11:
    		break;

    	case 16:
    		paint.setColor(Color.WHITE);
    	default:
    		canvas.drawPath(path, paint);
    		break;
    	}
		
		paint.setStyle(oldStyle);
		paint.setColor(oldColor);
	}

	@Override
	public void drawTextRect(int x, int y, String str, int dontCare, FloatRect rect) {
		if (TestDebug.isTestDebugEnabled()) {
			Log.d("AndroidDC", "extTextOut str : " + str);
		}
		
		// Only logs and delegates, passing dontCare on as the options value.
		drawTextExRect(x, y, str, dontCare, rect);
	}

	@Override
	public void drawText(int x, int y, String text) {
		FloatPoint pos = new FloatPoint((float) x, (float) y);
		int mapMode = state.textAlign;
		AndroidFont font = (AndroidFont) state.font;

		if (TestDebug.isTestDebugEnabled()) {
			Log.d("AndroidDC", "str : " + text);
			Log.d("AndroidDC", "font : " + font.toString());
		}

		float textWidth;
		float textSize;
		float topToAscent;
		float descentToBot;
		boolean hasUpd, hasAlign;

		paint.getFontMetrics();
		textWidth = paint.measureText(text);
		textSize = paint.getTextSize();

		descentToBot = paint.descent();
		// ascent() is negative, so this is twice the text size minus the ascent magnitude. For
		// example, size 20 with ascent -18.5 gives 21.5, the downward offset used for TA_TOP.
		topToAscent = paint.ascent() + textSize * 2.0F;

		// Low three bits select horizontal alignment, the rest select vertical alignment.
		int horzFlags = mapMode & 0x07;
		int vertFlags = mapMode & 0xF8;
		// TA_UPDATECP: draw at and advance the current position
		int flags = state.textAlign & 0x01;
		// With the update bit set, text is drawn at the current position. With 0x02 also set the
		// position stays put; otherwise it advances by the text width, so (10,40) with width 30
		// becomes (40,40).
		hasUpd = flags == 1;
		hasAlign = (mapMode & 0x02) == 0x02;
		int leftPos = 0;
		int topPos = 0;
		Point transformedPosition = null;

		if (hasUpd) {
			FloatPoint posF = state.currentPosition;
			// In update mode the position is used as is and leftPos stays 0, so right or center
			// alignment does not shift the text.
			transformedPosition = new Point((int) posF.x, (int) posF.y);
			
			if (hasAlign) {
				state.currentPosition = posF;
			} else {
				state.currentPosition = new FloatPoint(posF.x + textWidth, posF.y);
			}
		} else {
			switch (horzFlags) {
			case 2: // TA_RIGHT
				// Shifts the start left by the full or half measured width. A width of 60 gives
				// -60 for right alignment and -30 for center.
				leftPos = (int) -textWidth;
				break;
				
			case 6: // TA_CENTER
				leftPos = (int) -(textWidth / 2);
				break;
			}

			FloatPoint numPos = state.transformPoint(pos);
			transformedPosition = new Point((int) numPos.x, (int) numPos.y);
		}

		// Vertical alignment 0 moves the text down by topToAscent and 8 moves it up by the
		// descent. Any other value draws on the baseline.
		switch (vertFlags) {
		case 0: // TA_TOP
			topPos = (int) topToAscent;
			break;
			
		case 8: // TA_BOTTOM
			topPos = (int) -descentToBot;
			break;
		}
		
		paint.setColor(state.textColor.argb);
		
		// A non-zero getFontSize() is used as a rotation in degrees about the text origin. save
		// and restore keep that translate and rotate to this text only.
		if (state.getFontSize() != 0.0) {
			canvas.save();

			canvas.translate(transformedPosition.x, transformedPosition.y);
			canvas.rotate((float) state.getFontSize());

			canvas.translate(leftPos, topPos);

			int oldColor = paint.getColor();
			switch(state.rop2) {
			case 1:
				paint.setColor(Color.BLACK);
				canvas.drawText(text, 0, 0, paint);
				break;

			case 11:
			break;

			case 16:
				paint.setColor(Color.WHITE);
			default:
				canvas.drawText(text, 0, 0, paint);
				break;
			}
			
			paint.setColor(oldColor);
			canvas.restore();
		} else {

			// In the unrotated branch, null or empty text returns before any underline or
			// strike-out is drawn.
			if (text == null || text.length() == 0) {
				return;
			}

			int oldColor = paint.getColor();
			switch(state.rop2) {
			case 1:
				paint.setColor(Color.BLACK);
				canvas.drawText(text, (transformedPosition.x + leftPos), transformedPosition.y + topPos, paint);
				break;

			case 11:
		   		break;

			case 16:
				paint.setColor(Color.WHITE);
			default:
				canvas.drawText(text, transformedPosition.x + leftPos, transformedPosition.y + topPos, paint);
		    	break;
		    }

		    paint.setColor(oldColor);
		}
		
		// Underline and strike-out are drawn with a temporary Pen whose width comes from the font
		// line height. All stroke settings are saved and restored around them, and the lines are
		// drawn unrotated.
		if (font.strikeOut || font.underline) {
			Paint.Cap oldCap = paint.getStrokeCap();
			Paint.Join oldJoin = paint.getStrokeJoin();
			float oldMiter = paint.getStrokeMiter();
			float oldWidth = paint.getStrokeWidth();
			PathEffect oldEffect = paint.getPathEffect();
			
			float penWidth = (float) state.convertHeight(font.getLineHeight());
			Pen pen = new Pen(penWidth);
			
			paint.setStrokeCap(pen.cap);
			paint.setStrokeJoin(pen.join);
			paint.setStrokeMiter(pen.miterLimit);
			paint.setStrokeWidth(pen.width);
			paint.setPathEffect(pen.dashEffect);
			
			if (font.underline) {
				switch(state.rop2) {
		    	case 11:
		    		break;

		    	default:
					int oldColor = paint.getColor();
					switch (state.rop2) {
					case 1:
						paint.setColor(Color.BLACK);
						break;
						
					case 16:
						paint.setColor(Color.WHITE);
						break;
					}
					
		    		// The underline sits half the descent below the baseline and spans the
		    		// measured text width.
		    		canvas.drawLine(transformedPosition.x + leftPos, transformedPosition.y + topPos + (descentToBot / 2), 
		    				transformedPosition.x + leftPos + textWidth, transformedPosition.y + topPos + (descentToBot / 2), paint);
			    	paint.setColor(oldColor);
		    		break;
		    	}
			}
			
			if (font.strikeOut) {
				switch(state.rop2) {
		    	case 11:
		    		break;

		    	default:
					int oldColor = paint.getColor();
					switch (state.rop2) {
					case 1:
						paint.setColor(Color.BLACK);
						break;
						
					case 16:
						paint.setColor(Color.WHITE);
						break;
					}
					
					// The strike-out sits a third of topToAscent above the baseline.
					canvas.drawLine(transformedPosition.x + leftPos, transformedPosition.y + topPos - (topToAscent / 3), 
		    				transformedPosition.x + leftPos + textWidth, transformedPosition.y + topPos - (topToAscent / 3), paint);
					
			    	paint.setColor(oldColor);
		    		break;
		    	}
			}
			
			paint.setStrokeCap(oldCap);
			paint.setStrokeJoin(oldJoin);
			paint.setStrokeMiter(oldMiter);
			paint.setStrokeWidth(oldWidth);
			paint.setPathEffect(oldEffect);
		}
	}

	@Override
	public void polygonPoints(FloatPoint[] points, int n) {
		// Starts at the current position and connects each transformed point without closing the
		// shape. Outside path mode it is stroked, not filled.
		if (points.length != 0 || n != 0) {
			Path polygon = new Path();
			polygon.setFillType(toFillType(state.polyFillMode));
			FloatPoint moveToPoint = state.currentPosition;
			polygon.moveTo(moveToPoint.x, moveToPoint.y);
			
			if (initialized) {
				if (dirty) {
					clipPath.moveTo(state.currentPosition.x, state.currentPosition.y);
					dirty = false;
				}
			}

			int limit = Math.min(n, points.length);
			for (int i = 0; i < limit; i++) {
				FloatPoint point = state.transformPoint(points[i]);
				polygon.lineTo(point.x, point.y);
				
				if (initialized) {
					clipPath.lineTo(point.x, point.y);
				}
			}

			if (!initialized) {
				strokePath(polygon);
			}
		}
	}
	
	@Override
	public void polyPolygonPoints(FloatPoint[] points, int[] count, int numPolygon) {
		// All polygons go into one path so drawShape applies the fill rule across them. With
		// even-odd, an inner ring therefore cuts a hole.
		Path polygons = new Path();
		polygons.setFillType(toFillType(state.polyFillMode));
		
		int ptsOffset = 0;
		int polygonCount = Math.min(numPolygon, count.length);
		for (int i = 0; i < polygonCount; i++) {
			if (ptsOffset < 0 || ptsOffset >= points.length) {
				break;
			}
			
			Path polygon = new Path();
			
			int end = Math.min(count[i], points.length - ptsOffset);
			for (int k = 0; k < end; k++) {
				FloatPoint point = state.transformPoint(points[ptsOffset + k]);
				float x = point.x;
				float y = point.y;
				
				if (k == 0) {
					polygon.moveTo(x, y);
				} else {
					polygon.lineTo(x, y);
				}
				
				if (initialized) {
					// In clipPath each polygon's first point opens a new contour instead of
					// joining the previous polygon.
					if (dirty || k == 0) {
						clipPath.moveTo(point.x, point.y);
						dirty = false;
					} else {
						clipPath.lineTo(point.x, point.y);
					}
				}
			}
			
			ptsOffset += count[i];
			polygons.addPath(polygon);
		}
		
		if (!initialized) {
			drawShape(polygons);
		}
		
	}
	
	@Override
	public void fillObject(Object object) {
		// The object must be a Path; it is cast directly.
		fillPath((Path) object);
	}
	
	@Override
	public void strokeObject(Object object) {
		
		strokePath((Path) object);
	}

	@Override
	public void polyBezier(FloatPoint[] points, int n) {
		MetaPictureUtil.log("AndroidDC", "polyBezier()");
		
		// The first point is the start and each following group of three forms one curve. With
		// limit 8, curves use points 1 to 3 and 4 to 6, and point 7 is ignored.
		if (points.length != 0) {
			int limit = Math.min(n, points.length);
			Path bezier = new Path();
			bezier.setFillType(toFillType(state.polyFillMode));
			
			int i = 0;
			FloatPoint shiftedPoint;
			
			shiftedPoint = state.transformPoint(points[i]);
			bezier.moveTo(shiftedPoint.x, shiftedPoint.y);
			if (initialized && dirty) {
				clipPath.moveTo(shiftedPoint.x, shiftedPoint.y);
				dirty = false;
			}
			
			for (; i + 3 < limit; i += 3) {
				FloatPoint nextPoint1 = state.transformPoint(points[i + 1]);
				FloatPoint nextPoint2 = state.transformPoint(points[i + 2]);
				FloatPoint nextPoint3 = state.transformPoint(points[i + 3]);
				
				bezier.cubicTo(nextPoint1.x, nextPoint1.y, nextPoint2.x, nextPoint2.y, nextPoint3.x, nextPoint3.y);
				bezier.moveTo(nextPoint3.x, nextPoint3.y);
				
				if (initialized) {
					clipPath.cubicTo(nextPoint1.x, nextPoint1.y, nextPoint2.x, nextPoint2.y, nextPoint3.x, nextPoint3.y);
					clipPath.lineTo(nextPoint3.x, nextPoint3.y);
				}
			}
			
			if (!initialized) {
				strokePath(bezier);
			}
		}
	}
	
	// Poly fill mode 2 (WINDING) maps to the winding rule, anything else to even-odd
	private static Path.FillType toFillType(int polyFillMode) {
		if (polyFillMode == 2) {
			return Path.FillType.WINDING;
		}
		
		return Path.FillType.EVEN_ODD;
	}
	
	@Override
	public void drawEllipseF(int x, int y, int radius, float startAngle, float sweepAngle) {
		Path path = new Path();
		// The arc's square bounds come from the untransformed centre and radius.
		FloatRect boundsX = new FloatRect(x - radius, y - radius, x + radius, y + radius);
		path.addArc(new RectF(boundsX.left, boundsX.top, boundsX.right, boundsX.bottom), startAngle, sweepAngle);

		float left = boundsX.left;
		float top = boundsX.top;
		float width = boundsX.width();
		float height = boundsX.height();
		// Angles are negated because y grows downwards: each point is the centre plus half the
		// size times (cos, sin). For example, centre (0,0), radius 10, start 0 and sweep 90 give
		// start (10,0) and end (0,-10).
		double startRadians = Math.toRadians(-startAngle);
		double endRadians = Math.toRadians(-startAngle - sweepAngle);
		
		FloatPoint start = new FloatPoint((float) ((Math.cos(startRadians) * 0.5 + 0.5) * width + left), 
				(float) ((Math.sin(startRadians) * 0.5 + 0.5) * height + top));
		FloatPoint end = new FloatPoint((float) ((Math.cos(endRadians) * 0.5 + 0.5) * width + left), 
				(float) ((Math.sin(endRadians) * 0.5 + 0.5) * height + top));
		
		Path linePath = new Path();
		FloatPoint curPos = state.currentPosition;
		linePath.moveTo(curPos.x, curPos.y);
		// A line runs from the current position to the arc start; it is added to clipPath in path
		// mode and stroked otherwise.
		FloatPoint transformedStart = state.transformPoint(start);
		linePath.lineTo(transformedStart.x, transformedStart.y);
		
		if (initialized) {
			clipPath.lineTo(transformedStart.x, transformedStart.y);
		} else {
			strokePath(linePath);
		}

		// Untransformed bounds and points are passed on, because drawArcBoundsMode transforms them
		// itself.
		drawArcBoundsMode(boundsX, start, end, 0);

		FloatPoint transformedEnd = state.transformPoint(end);
		// The current position ends at the transformed arc end.
		state.currentPosition = transformedEnd;
		
		if (initialized) {
			clipPath.moveTo(transformedEnd.x, transformedEnd.y);
		}
	}

	@Override
	public void drawImage(int x, int y, int cx, int cy, int sx, int sy, int width, int height,
			GdiBitmapDecoder bitmapData, int ropCode, ArgbColor color) {
		Bitmap bitmap = (bitmapData != null) ? (Bitmap) bitmapData.getImage() : null;
		FloatPoint topLeft = state.transformPoint(new FloatPoint(x, y));
		double realX = topLeft.x;
		double realY = topLeft.y;
		double realCx = state.convertWidth(cx);
		double realCy = state.convertHeight(cy);
		
		// A zero converted width or height draws nothing.
		if (realCx == 0 || realCy == 0) {
			return;
		}
		int left = (int) Math.round(realX);
		int top = (int) Math.round(realY);
		int right = (int) Math.round(realX + realCx);
		int bottom = (int) Math.round(realY + realCy);
		// Sizes are absolute, so the fills below always extend right and down from left/top. For
		// example, left 50 and right 30 give width 20, filled from 50 to 70.
		int destWidth = (left > right) ? (left - right) : (right - left);
		int destHeight = (top > bottom) ? (top - bottom) : (bottom - top);
		Rect littleSrc = new Rect(sx, sy, sx + width, sy + height);
		Rect littleDest = new Rect(left, top, right, bottom);

		// When enabled is set, only the destination outline is stroked and nothing is filled or
		// copied.
		if (enabled) {
			Path outline = new Path();
			outline.addRect(new RectF(left, top, right, bottom), Path.Direction.CCW);
			strokePath(outline);
			return;
		}

		Xfermode oldMode = paint.getXfermode();
		boolean solidFill = false;
		// small values are ROP2 codes, large values are ternary raster operations
		switch (ropCode) {
		case 1:
		case 16:
		case 0x00000042: // BLACKNESS
		case 0x00FF0062: // WHITENESS
			solidFill = true;
			break;
			
		case 7:
		case 0x00660046: // SRCINVERT
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			break;
			
		// Both codes return before the paint is changed, drawing nothing.
		case 11:
		case 0x00AA0029:
			return;
			
		case 13:
		case 0x00CC0020: // SRCCOPY
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			break;
			
		default:
			break;
		}

		// A solid fill uses black for 1 or BLACKNESS and white for 16 or WHITENESS. It ignores the
		// source bitmap and leaves the transfer mode untouched.
		if (solidFill) {
			Paint.Style oldStyle = paint.getStyle();
			paint.setStyle(Paint.Style.FILL);
			int oldColor = paint.getColor();
			if (ropCode != 1 && ropCode != 0x00000042) {
				if (ropCode == 16 || ropCode == 0x00FF0062) {
					paint.setColor(Color.WHITE);
				}
			} else {
				paint.setColor(Color.BLACK);
			}

			canvas.drawRect(left, top, left + destWidth, top + destHeight, paint);
			paint.setStyle(oldStyle);
			paint.setColor(oldColor);
			return;
		}
		
		int oldColor;
		// An all-zero source rect means the whole bitmap is scaled into the destination. The
		// Bitmap is recycled right after drawing, so this call consumes it.
		if (sx == 0 && sy == 0 && width == 0 && height == 0) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, new Rect(left, top, destWidth + left, 
						destHeight + top), paint);
				bitmap.recycle();
				paint.setXfermode(oldMode);
				return;
			}
			// Without a bitmap, a visible pen is applied and the destination is painted in the
			// given color. The brush fill below then covers the same rectangle.
			oldColor = paint.getColor();
			
			GdiObject pen = state.pen;
			if (!(pen instanceof AbstractGdiPen) || !((AbstractGdiPen) pen).isNullPen()) {
				pen.apply(canvasPaint, state);
				paint.setColor(color.argb);
				canvas.drawRect(left, top, left + destWidth, top + destHeight, paint);
			}
		} else {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, littleSrc, littleDest, paint);
				bitmap.recycle();
				paint.setXfermode(oldMode);
				return;
			}
			oldColor = paint.getColor();
		}
		
    	// Fallback when there is no bitmap: fill the destination with the current brush, then
    	// restore color and transfer mode.
    	GdiObject obj = state.brush;
    	applyRegion(obj);
    	paint.setColor(obj.getColorTable().argb);
    	Paint.Style oldStyle = paint.getStyle();
    	paint.setStyle(Paint.Style.FILL);
    	canvas.drawRect(left, top, left + destWidth, top + destHeight, paint);
    	paint.setStyle(oldStyle);
    	
    	paint.setColor(oldColor);
		paint.setXfermode(oldMode);
	}

	@Override
	public void selectFont(int i, FileHeader font) {
		LogFont logFont = font.font;
		
		int angle;
		// A non-zero orientation takes precedence over escapement as the font angle.
		if (logFont.orientation == 0) {
			angle = logFont.escapement;
		} else {
			angle = logFont.orientation;
		}

		AndroidFont androidFont = new AndroidFont((int) state.convertHeight(logFont.height),
				(int) state.convertWidth(logFont.width), angle, logFont.weight, logFont.italic, logFont.underline,
				logFont.strikeOut, logFont.charSet, (byte) logFont.pitchAndFamily, logFont.faceName);
		selectTool(i, androidFont);
	}
	
	@Override
	public void selectPen(int i, PolyData header) {
		// Width comes from startY and style from startX of the record.
		int penWidth = header.startY;
		int penStyle = header.startX;
		// PS_GEOMETRIC: a zero width reuses the last geometric pen width
		if (penStyle == 65536) {
			if (penWidth == 0) {
				penWidth = depth;
			} else {
				depth = penWidth;
			}
		}
		
		// The width passed on is the possibly substituted one, and depth is updated first.
		AndroidExtPen extPen = new AndroidExtPen(penStyle, penWidth, header.endX, header.color, header.endY,
				header.values);
		selectTool(i, extPen);
	}
	
	@Override
	public void selectBrush(int i, Brush brushData) {
		BitmapBrush obj;
		switch (brushData.style) {
		case 0: // BS_SOLID
			obj = new BitmapBrush(brushData.color);
			break;
			
		case 2: // BS_HATCHED
			obj = new BitmapBrush(brushData.hatch, brushData.color);
			break;

		// Any other style gets a BitmapBrush built with no arguments.
		default:
			obj = new BitmapBrush();
			break;
		}
		selectTool(i, obj);
	}
	
	@Override
	public void setPaletteEntry(int i, GdiBitmapDecoder bitmapData) {
		// The brush bitmap is produced from the handle using the current background color.
		BitmapBrush obj = new BitmapBrush((Bitmap) bitmapData.createFromHandle(state.bkColor));
		selectTool(i, obj);
	}

	@Override
	public void selectPatternBrush(int i, GdiBitmapDecoder bitmapData) {
		// The pattern is reloaded as a 1-bit image coloured with the current text and background
		// colors.
		BitmapBrush obj = new BitmapBrush((Bitmap) bitmapData.reloadAs1Bit(state.textColor, state.bkColor));
		selectTool(i, obj);
	}

	@Override
	public void drawRectangle(int left, int top, int right, int bottom) {
		FloatRect transRect = state.transformRect(new FloatRect(left, top, right, bottom));
		
		// In path mode a line to the top-left corner joins the rectangle to the current figure
		// before the rectangle is added.
		if (initialized) {
			clipPath.lineTo(transRect.left, transRect.top);
			clipPath.addRect(transRect.left, transRect.top, transRect.right, transRect.bottom, Path.Direction.CCW);
			
			return;
		}
		
		Path rectPath = new Path();
		rectPath.addRect(transRect.left, transRect.top, transRect.right, transRect.bottom, Path.Direction.CCW);
		
		drawShape(rectPath);
	}

	@Override
	public void setRectBounds(FloatRect rect) {
		FloatRect transRect = state.transformRect(rect);
		// A negative height is only logged; the rectangle is still drawn.
		if (transRect.height() < 0) {
			MetaPictureUtil.log("AndroidDC", "  Height: " + transRect.height());
		}
		
		if (initialized) {
			clipPath.lineTo(transRect.left, transRect.top);
			clipPath.addRect(transRect.left, transRect.top, transRect.right, transRect.bottom, Path.Direction.CCW);
			
			return;
		}
		
		Path rectPath = new Path();
		rectPath.addRect(transRect.left, transRect.top, transRect.right, transRect.bottom, Path.Direction.CCW);
		
		drawShape(rectPath);
		
	}

	@Override
	public void setBoundsScaled(FloatRect rect, double xCornerDiameter, double yCornerDiameter) {
		FloatRect transRect = state.transformRect(rect);
		
		double cornerWidthR = state.convertWidth(xCornerDiameter);
		double cornerHeightR = state.convertHeight(yCornerDiameter);
		
		Path roundedRect = new Path();
		// Corner diameters are converted to device size and halved, because addRoundRect takes
		// radii.
		roundedRect.addRoundRect(new RectF(transRect.left, transRect.top, transRect.right, transRect.bottom), (float) (cornerWidthR / 2), (float) (cornerHeightR / 2), Path.Direction.CCW);
		
		if (initialized) {
			clipPath.lineTo(transRect.left, transRect.top);
			clipPath.addPath(roundedRect);
			
			return;
		}
		
		drawShape(roundedRect);
		
	}
	
	@Override
	public void drawChord(int bounds, int ellipse, int from, int to) {
		BitmapBrush pen;
		// ellipse acts as a brush style: 0 gives a solid brush of from's color, 2 a hatched brush
		// with to as the hatch. The result goes to slot -1.
		switch (ellipse) {
		case 0:
			pen = new BitmapBrush(new ArgbColor(MetafileRenderer.toArgbColor(from)));
			break;
			
		case 2:
			pen = new BitmapBrush(to, new ArgbColor(MetafileRenderer.toArgbColor(from)));
			break;
			
		default:
			pen = new BitmapBrush();
			break;
		}
		
		selectTool(-1, pen);
	}

	@Override
	public void endPath() {
		// The figure is filled first and then stroked, so the outline sits on top, and is then
		// emptied.
		clipPath.setFillType(toFillType(state.polyFillMode));
		fillPath(clipPath);
		strokePath(clipPath);
		clipPath.reset();
	}
	
	@Override
	public void drawPoint(int x, int y) {
		logMessage("AndroidDC", String.format("extSelectclipPath(%d, %d)", x, y));
		if (skipDrawing) {
			return;
		}
		
		// The stored region is shifted in place by (x, y) and reapplied. For example, (0,0,10,10)
		// becomes (5,5,15,15) for (5,5), and nothing happens without a non-empty region.
		Region clippingRegion0 = (Region) state.getTag();
		if (clippingRegion0 == null || clippingRegion0.isEmpty()) {
			return;
		}
		
		clippingRegion0.translate(x, y);
		canvas.clipPath(clippingRegion0.getBoundaryPath(), Region.Op.REPLACE);
		state.setTag(clippingRegion0);
	}

	@Override
	public void selectClipRegion(RegionData region) {
		logMessage("AndroidDC", "extSelectclipPath(" + region + ")");
		if (skipDrawing) {
			return;
		}
		
		IntRect bounds = region.bounds;
		// Only the region's bounding rectangle is used: its top-left is transformed, and width and
		// height are converted separately.
		FloatPoint origin = state.transformPoint(new FloatPoint(bounds.left, bounds.top));
		float left = origin.x;
		Region clippingRegion = new Region(toRect(new FloatRect(left, origin.y,
				(float) state.convertWidth(region.bounds.width()) + left,
				origin.y + (float) state.convertHeight(region.bounds.height()))));
		
		// An empty result leaves both the canvas clip and the stored tag unchanged.
		if (!clippingRegion.isEmpty()) {
			canvas.clipPath(clippingRegion.getBoundaryPath(), Region.Op.REPLACE);
			state.setTag(clippingRegion);
		}
	}

	private void fillPath(Path poly) {
		// Normally the current brush is applied to the paint. When enabled is set, the override
		// color is used instead.
		if (!enabled) {
			applyRegion(state.brush);
		} else {
			paint.setColor(color.argb);
		}
		
		
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		int oldColor = paint.getColor();
    	// rop2 1 fills black and 11 skips. 16 sets white and falls through to the default fill.
    	switch (state.rop2) {
    	case 1:
    		paint.setColor(Color.BLACK);
    		canvas.drawPath(poly, paint);
    		break;

    	case 11:
    		break;

    	case 16:
    		paint.setColor(Color.WHITE);
    	default:
    		canvas.drawPath(poly, paint);
    		break;
    	}
		
		paint.setStyle(oldStyle);
		paint.setColor(oldColor);
		
	}

	@Override
	public void setClipBounds(FloatRect rect) {
		FloatRect transRect = state.transformRect(rect);
		// A negative height outside device mode is only logged.
		if (transRect.height() < 0 && !state.deviceMode) {
			MetaPictureUtil.log("AndroidDC", "Height: " + transRect.height());
		}
		
		Path ellipsePath = new Path();
		ellipsePath.addOval(new RectF(transRect.left, transRect.top, transRect.right, transRect.bottom), Path.Direction.CCW);
		
		// In path mode the ellipse joins the figure through a line to its top-left corner.
		if (initialized) {
			clipPath.lineTo(transRect.left, transRect.top);
			clipPath.addPath(ellipsePath);
			return;
		}
		
		drawShape(ellipsePath);
		
	}

	@Override
	public void drawArcBounds(FloatRect bounds, FloatPoint start, FloatPoint end) {
		FloatPoint transformedStart = state.transformPoint(start);
		FloatPoint transformedEnd = state.transformPoint(end);

		// The connecting line starts at the current position, already in device space.
		FloatPoint oldPoint = state.currentPosition;
		Path linePath = new Path();
		linePath.moveTo(oldPoint.x, oldPoint.y);
		linePath.lineTo(transformedStart.x, transformedStart.y);
		if (initialized) {
			if (dirty) {
				clipPath.moveTo(transformedStart.x, transformedStart.y);
				dirty = false;
			}
			
			clipPath.lineTo(transformedStart.x, transformedStart.y);
		} else {
			strokePath(linePath);
		}

		drawArcBoundsMode(bounds, start, end, 0);

		state.currentPosition = transformedEnd;
		
		if (initialized) {
			clipPath.moveTo(transformedEnd.x, transformedEnd.y);
		}
	}

	@Override
	public void drawArcBoundsMode(FloatRect bounds, FloatPoint startPoint, FloatPoint endPoint, int combineMode) {

		double width = bounds.width();
		double height = bounds.height();
		
		
		// Start and end angles are measured from the bounds' centre in logical space with y
		// negated. For bounds (0,0,100,100), start (100,50) gives 0° and end (50,0) gives 90°, so
		// the sweep is 90.
		double startAngle = Math.toDegrees(Math.atan2(-(startPoint.y - (bounds.top + (height / 2))), (startPoint.x - (bounds.left + (width / 2)))));
		double sweepArea = Math.toDegrees(Math.atan2(-(endPoint.y - (bounds.top + (height / 2))), (endPoint.x - (bounds.left + (width / 2))))) - startAngle;
		
		// arc direction 1 is counter-clockwise, 2 is clockwise
		if (state.arcDirection == 1 && sweepArea < 0) {
			// This forces the sweep sign to match the direction. For example, start 90 and end 0
			// with direction 1 give -90, which becomes 270.
			sweepArea = 360.0d + sweepArea;
		} else if (state.arcDirection == 2 && sweepArea > 0) {
			sweepArea = sweepArea - 360.0d;
		}
		
		FloatRect transformedBounds = state.transformRect(bounds);
		
		Path path = new Path();
		RectF rectF = new RectF(transformedBounds.left, transformedBounds.top, transformedBounds.right, transformedBounds.bottom);
        // Android measures angles clockwise on a y-down canvas, so both start and sweep are
        // negated. Unless combineMode is 0, the path is then closed through the centre, which
        // makes a pie.
        path.arcTo(rectF, (float) -startAngle, (float) -sweepArea);
        if (combineMode != 0) {
        	path.lineTo(rectF.centerX(), rectF.centerY());
        	path.close();
        }
        
        // In path mode the shape is only appended to clipPath. Otherwise combineMode 0 strokes it
        // and any other value hands it to drawShape.
        if (initialized) {
        	clipPath.lineTo(transformedBounds.left, transformedBounds.top);
        	clipPath.addPath(path);
        	return;
        }
        
		if (combineMode != 0) {
			drawShape(path);
			return;
		}
		
		strokePath(path);
	}

	@Override
	public void fillRegion(RegionData region) {
		// Each rectangle is transformed and drawn on its own. One path is reused and reset after
		// every draw.
		IntRect rects[] = region.rects;
		
		Path path = new Path();
		for (int i = 0; i < rects.length; i++) {
			FloatRect trans = state.transformRect(new FloatRect(rects[i]));
			path.addRect(trans.left, trans.top, trans.right, trans.bottom, Path.Direction.CCW);
			
			drawShape(path);
			
			path.reset();
		}
	}

	@Override
	public void setClipRegion(Object obj) {
		Region region = (Region) obj;
		// String.valueOf keeps a null region from failing the log text.
		logMessage("AndroidDC", "setClip(" + String.valueOf(region != null ? region.getBounds() : null) + ")");
		
		// A null or empty region leaves the canvas clip as it is. The stored tag is never updated
		// here.
		if (!skipDrawing && region != null && !region.isEmpty()) {
			canvas.clipPath(region.getBoundaryPath(), Region.Op.REPLACE);
		}
	}

	@Override
	public void setRegionBounds(FloatRect rect) {
		logMessage("AndroidDC", "excludeClipRect(" + (rect == null ? null : rect) + ")");
		if (skipDrawing) {
			return;
		}
		
		// Stored already transformed, so beginDocument can subtract it in device space.
		rect = state.transformRect(rect);
		excludePath.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CCW);
		
	}


	@Override
	public void selectPalette(int i, GdiBitmapDecoder bitmapData) {
		// The brush always goes to slot -1 whatever i is.
		selectTool(-1, new BitmapBrush((Bitmap) bitmapData.createFromHandle(state.bkColor)));
	}

	@Override
	public void selectPen(int i, int penStyle, int penWidth, ArgbColor color) {
		GdiPen pen = new GdiPen(penStyle, penWidth, color);
		
		selectTool(i, pen);
	}
	
	@Override
	public void fillPoints(FloatPoint[] points, int n) {
		// Every element of points is used. clipPath gets coordinates truncated to whole numbers
		// while the drawn polygon keeps float precision.
		if (points.length != 0) {
			Path polygon = new Path();
			
			FloatPoint shiftedPoint = state.transformPoint(points[0]);
			polygon.moveTo(shiftedPoint.x, shiftedPoint.y);
			if (initialized) {
				if (dirty) {
					clipPath.moveTo((int) shiftedPoint.x, (int) shiftedPoint.y);
					dirty = false;
				} else {
					clipPath.moveTo((int) shiftedPoint.x, (int) shiftedPoint.y);
				}
			}
			
			for (int i = 1; i < points.length; i++) {
				shiftedPoint = state.transformPoint(points[i]);
				polygon.lineTo(shiftedPoint.x, shiftedPoint.y);
				
				if (initialized) {
					clipPath.lineTo((int) shiftedPoint.x, (int) shiftedPoint.y);
				}
			}
			
			polygon.setFillType(toFillType(state.polyFillMode));
			if (!initialized) {
				drawShape(polygon);
			}

		}
	}
	
	@Override
	public void drawPointColor(FloatPoint point, ArgbColor color) {
		Paint.Style oldStyle;
		
		// Paints a single one-pixel square at the transformed point.
		int oldColor = paint.getColor();
		paint.setColor(color.argb);
    	oldStyle = paint.getStyle();
    	paint.setStyle(Paint.Style.FILL);
		
		point = state.transformPoint(point);
		
	    switch (state.rop2) {
	    case 1:
	    	paint.setColor(Color.BLACK);
	    	break;
	    	
	    // For rop2 11 style and color are restored and nothing is drawn.
	    case 11:
	    	paint.setStyle(oldStyle);
			paint.setColor(oldColor);
			
	    	return;
	    	
	    case 16:
	    	paint.setColor(Color.WHITE);
	    	break;
	    }
	    
		canvas.drawRect((int) point.x, (int) point.y, ((int) point.x) + 1, ((int) point.y) + 1, paint);
	    
    	paint.setStyle(oldStyle);
		paint.setColor(oldColor);
	}
	
	@Override
	public void drawRectRop(int left, int top, int width, int height, int rasterOp) {
		FloatRect rect = new FloatRect(left, top, left + width, top + height);
		rect = state.transformRect(rect);
    	double xArea = rect.left;
    	double yArea = rect.top;
    	double wArea = rect.right;
    	double hArea = rect.bottom;
    	double width0 = rect.width();
		double height0 = rect.height();
		
    	// An empty transformed rectangle draws nothing.
    	if (width0 == 0 || height0 == 0) {
    		return;
    	} 
    	
    	int x, y, w, h;
   		x = (int) Math.round(xArea);
   		y = (int) Math.round(yArea);
   		w = (int) Math.round(wArea);
   		h = (int) Math.round(hArea);
    	
      	// A negative width or height swaps the rounded edges. For example, left 80 and right 20
      	// give x 20 and w 80, so the rect becomes (20, …, 80, …).
      	if (width0 < 0) {
      		x = w;
      		w = (int) Math.round(xArea);
      	}
   		if (height0 < 0) {
      		y = h;
      		h = (int) Math.round(yArea);
   		}
      	
      	rect.left = x;
      	rect.top = y;
      	rect.right = x + (x > w ? x - w : w - x);
      	rect.bottom = y + (y > h ? y - h : h - y);
      	
      	switch (rasterOp) {
      	case 0x00000042: // BLACKNESS
      	case 0x00FF0062: { // WHITENESS
      		// When enabled is set, the override color wins over black or white.
      		if (enabled) {
      			paint.setColor(color.argb);
      		} else if (rasterOp == 0x00000042) {
      			paint.setColor(Color.BLACK);
      		} else {
      			paint.setColor(Color.WHITE);
      		}
      		
      		Paint.Style oldStyle = paint.getStyle();
      		paint.setStyle(Paint.Style.FILL);
      		int oldColor = paint.getColor();
      		switch (state.rop2) {
      		case 1:
      			paint.setColor(Color.BLACK);
      			canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
      			break;
      			
      		case 11:
      			break;
      			
      		case 16:
      			paint.setColor(Color.WHITE);
      		default:
      			canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
      			break;
      		}
      		
      		paint.setStyle(oldStyle);
      		paint.setColor(oldColor);
      		break;
      	}
      		
      	case 0x00F00021: { // PATCOPY
      		Paint.Style oldStyle = paint.getStyle();
      		// The brush is applied to the paint before the fill, so the rectangle is painted with
      		// it.
      		applyRegion(state.brush);
      		paint.setStyle(Paint.Style.FILL);
      		canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
      		paint.setStyle(oldStyle);
      		break;
      	}
      		
      	case 0x00FB0A09: // PATPAINT
      		break;
      		
      	// Any other raster op fills the rectangle through fillPath with the current brush and the
      	// rop2 rules. The transfer mode is kept across the call.
      	default: {
      		Xfermode oldMode = paint.getXfermode();
  			
      		Path path = new Path();
			path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CCW);
			
			fillPath(path);
			
          	paint.setXfermode(oldMode);
          	break;
      	}
      	}
	}
	
	private void logMessage(String tag, String message) {
		// Messages go to Android's error log level, and only while logEnabled is true.
		if (logEnabled) {
			Log.e(tag, message);
		}
	}
	
	@Override
	public CanvasPaintHolder getCurrentTool() {
		// Returns the shared holder, which reflects the canvas set by the latest setDeviceSize or
		// drawCanvas.
		return canvasPaint;
	}

}
