/*
 * Page tool for dragging out a shape on the current page: type 0 is a rectangle, type 1 an oval,
 * and types 2 and 3 are drawn as a straight line. Touch-down fixes the start point, moves beyond
 * the slop update the end point and redraw, and touch-up fixes the end point and calls the
 * completion listener. Points are kept in page coordinates, limited to the page bounds taken at
 * construction, and converted to screen on each draw. getPaddedRect returns the shape's page
 * rectangle, widened by half the stroke for rectangles and ovals.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fenvidor.android.pdf.render.XYRect;

public final class ShapeDrawTool extends PageTool {
	/**
	 * Page size from getRenderPoint at construction; any point outside 0..this on either axis
	 * (inclusive) is ignored.
	 */
	private Point maxBounds;
	/**
	 * Screen position of the last accepted touch, used as the reference for the slop check.
	 */
	private PointF touchDownPoint;
	private int shapeType;
	private Point startPoint;
	private Point endPoint;
	private int fillColor;
	private float strokeWidth;
	private int strokeColor;
	private CompletionListener completionListener;

	@Override
	public final int getScrollX() {
		return 2;
	}

	@Override
	public final boolean canScroll() {
		// Scrolling stays allowed until both end points exist.
		return startPoint == null || endPoint == null;
	}

	@Override
	public final void drawContent(Canvas canvas) {
		if (startPoint != null && endPoint != null) {
			RenderState renderState = view.getRenderState();
			Paint paint = new Paint();
			// The stroke is the stored width times 4.1666665 times zoomWidth over dpiX, never
			// below 1 pixel; width 3 with zoomWidth equal to dpiX gives 12.5.
			paint.setStrokeWidth(Math.max(1.0f, 4.1666665f * strokeWidth * renderState.renderer.zoomWidth / renderState.renderer.dpiX));
			int i = view.getRenderState().currentPage;
			switch (shapeType) {
			case 0:
			case 1:
				XYRect shapeRect = getShapeRect();
				Rect screenRect = view.getScreenRect(i, shapeRect);
				// A fill color of 0 skips the fill pass; the outline is drawn either way.
				if (fillColor != 0) {
					paint.setColor(fillColor);
					paint.setStyle(Paint.Style.FILL);
					if (shapeType == 0) {
						canvas.drawRect(screenRect, paint);
					} else {
						canvas.drawOval(new RectF(screenRect), paint);
					}
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(strokeColor);
				if (shapeType == 0) {
					canvas.drawRect(screenRect, paint);
					return;
				} else {
					canvas.drawOval(new RectF(screenRect), paint);
					return;
				}
			case 2:
			case 3:
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(strokeColor);
				Point screenStart = view.toScreenPoint(i, startPoint.x, startPoint.y);
				Point screenEnd = view.toScreenPoint(i, endPoint.x, endPoint.y);
				canvas.drawLine((float) screenStart.x, (float) screenStart.y, (float) screenEnd.x, (float) screenEnd.y, paint);
				return;
			default:
				return;
			}
		}
	}

	private boolean isInBounds(Point point) {
		return point.x >= 0 && point.x <= maxBounds.x && point.y >= 0 && point.y <= maxBounds.y;
	}

	@Override
	public final boolean onTouch(MotionEvent motionEvent) {
		// A first down inside the page becomes the start point, and flags 3 claims the gesture. A
		// first down outside the page also sets flags 3 but leaves the start unset, so the first
		// in-bounds move becomes the start. A down while a start already exists sets flags 4.
		if (motionEvent.getAction() == 0) {
			if (startPoint == null) {
				touchDownPoint = new PointF(motionEvent.getX(), motionEvent.getY());
				Point a = view.getPagePoint(view.getRenderState().currentPage, motionEvent.getX(), motionEvent.getY());
				if (isInBounds(a)) {
					startPoint = a;
				}
				flags = 3;
			} else {
				flags = 4;
			}
		} else if (motionEvent.getAction() == 2) {
			// A move counts only when it passes the slop check from the last accepted position,
			// which then advances to the new one.
			if (exceedsSlop(touchDownPoint.x, touchDownPoint.y, motionEvent.getX(), motionEvent.getY())) {
				touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
				Point a2 = view.getPagePoint(view.getRenderState().currentPage, motionEvent.getX(), motionEvent.getY());
				if (isInBounds(a2)) {
					if (startPoint == null) {
						startPoint = a2;
					}
					endPoint = a2;
				}
				view.invalidate();
			}
		} else if (motionEvent.getAction() == 1) {
			// Completion needs a start point and no cancel or second down, either of which sets
			// flags to 4. A release outside the page keeps the end point from the last move, and
			// the listener fires only when an end point exists.
			if (flags != 4 && startPoint != null) {
				Point a3 = view.getPagePoint(view.getRenderState().currentPage, motionEvent.getX(), motionEvent.getY());
				if (isInBounds(a3)) {
					endPoint = a3;
				}
				if (completionListener != null && endPoint != null) {
					completionListener.onComplete();
				}
			}
		} else if (motionEvent.getAction() == 3) {
			flags = 4;
		}
		return (flags & 2) != 0;
	}

	public ShapeDrawTool(RenderView renderView, int type, float width, int color, int fill, CompletionListener listener) {
		super(renderView);
		shapeType = type;
		strokeWidth = width;
		strokeColor = color;
		fillColor = fill;
		maxBounds = getRenderPoint();
		completionListener = listener;
	}

	private XYRect getShapeRect() {
		// Width and height count both end pixels and turn negative when the drag goes up or left:
		// start (10,10) to end (5,20) gives width -4 and height 11.
		return new XYRect(startPoint.x, startPoint.y, (endPoint.x - startPoint.x) + 1, (endPoint.y - startPoint.y) + 1);
	}

	public final XYRect getPaddedRect() {
		XYRect shapeRect = getShapeRect();
		if (shapeType == 0 || shapeType == 1) {
			// The pad is half the scaled stroke in page units, truncated: width 3 gives
			// (int)(12.5/2) = 6. Negative extents are padded in the opposite direction so the
			// rectangle still grows outward: x 10, width -4 and pad 6 give x 16, width -16. Lines
			// get no padding.
			int i = (int) ((strokeWidth * 4.1666665f) / 2.0f);
			if (shapeRect.width >= 0) {
				shapeRect.x -= i;
				shapeRect.width = shapeRect.width + (i * 2);
			} else {
				shapeRect.x += i;
				shapeRect.width = shapeRect.width - (i * 2);
			}
			if (shapeRect.height >= 0) {
				shapeRect.y -= i;
				shapeRect.height = shapeRect.height + (i * 2);
				return shapeRect;
			}
			shapeRect.y += i;
			shapeRect.height = shapeRect.height - (i * 2);
		}
		return shapeRect;
	}
}
