/*
 * Collects finger strokes in page coordinates and draws them over the page as smoothed curves.
 * onTouch starts a stroke on ACTION_DOWN, keeps only the points that fall inside the page, and on
 * ACTION_UP moves the stroke into completedPaths and schedules clearTask, which hands the tool to
 * the view's onDrawingPath. markDirty drops every stroke and cancels that pending task. canScroll
 * is true only while no stroke is held. reset takes the paint colour and stroke width from the
 * view's settings.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Iterator;
import java.util.Vector;

public final class FreehandTool extends PageTool {
	private Vector<IntPoint> currentPath;
	Vector<Vector<IntPoint>> completedPaths = new Vector<Vector<IntPoint>>();
	private Path path = new Path();
	private Paint paint = new Paint();
	private Handler handler = new Handler();
	private Runnable clearTask;
	/**
	 * Read once at construction; a touch point outside 0..bounds on either axis is dropped from
	 * the stroke.
	 */
	private Point bounds = getRenderPoint();
	
	@Override
	public final int getScrollX() {
		return 3;
	}

	@Override
	public final void drawContent(Canvas canvas) {
		if (!completedPaths.isEmpty() || (currentPath != null)) {
			for (Vector<IntPoint> stroke : completedPaths) {
				drawStroke(canvas, stroke);
			}

			if (currentPath != null) {
				drawStroke(canvas, currentPath);
			}
		}
	}

	private void drawStroke(Canvas canvas, Vector<IntPoint> stroke) {
		if (stroke.isEmpty()) {
			return;
		}
		int max = stroke.size();
		IntPoint ipf = stroke.elementAt(0);
		RenderState db = view.getRenderState();
		Point last = view.toScreenPoint(db.currentPage, ipf.x, ipf.y);
		Point point = new Point();
		path.moveTo(last.x, last.y);
		Point p2 = null;
		for (int i = 1; i < max; i++) {
			IntPoint ip = stroke.elementAt(i);
			p2 = view.toScreenPoint(db.currentPage, ip.x, ip.y);
			// Each sampled point becomes a control point, and the curve ends halfway to the next
			// one, which smooths the corners; for example, last (0,0) and p2 (10,4) give a segment
			// ending at (5,2), and the lineTo after the loop reaches the final point.
			point.x = ((last.x + p2.x) / 2);
			point.y = ((last.y + p2.y) / 2);
			path.quadTo(last.x, last.y, point.x, point.y);
			last = p2;
		}
		if (p2 != null) {
			path.lineTo(p2.x, p2.y);
		}
		canvas.drawPath(path, paint);
		// Clears the shared Path so that the next stroke does not redraw this one's segments.
		path.rewind();
	}

	@Override
	public final void markDirty(boolean dirty) {
    completedPaths.clear();
    currentPath = null;
    handler.removeCallbacks(clearTask);
    super.markDirty(dirty);
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		if (event.getAction() == 0) {
			currentPath = new Vector<IntPoint>();
			handler.removeCallbacks(clearTask);
			flags = 1;
		}
		// Stays null for touches that did not begin with a down after the last lift, so those
		// events are ignored.
		if (currentPath != null) {
			Point temp = view.getPagePoint(view.getRenderState().currentPage, event.getX(), event.getY());
			IntPoint pt = new IntPoint(temp.x, temp.y);
			if ((temp.x >= 0) && (temp.x <= bounds.x) && (temp.y >= 0) && (temp.y <= bounds.y)) {
				currentPath.addElement(pt);
			}
			if (event.getAction() == 1) {
				flags = 1;
				// Null when no point of the stroke fell inside the page, in which case nothing is
				// stored or scheduled.
				XYRect bounds = computeBounds();
				if (bounds != null) {
					// A stroke too small to see is replaced by a small visible scribble.
					if ((bounds.width < 9) && (bounds.height < 9)) {
						currentPath.clear();
						// Centre of the tiny stroke; for example, bounds (100,200,4,6) give
						// (102,203), and with mid 3 the scribble spans 99..105 by 200..206 and
						// ends back at the centre.
						int x = bounds.x + bounds.width / 2;
						int y = bounds.y + bounds.height / 2;
						int mid = 3;
						currentPath.addElement(new IntPoint(x, y + mid));
						currentPath.addElement(new IntPoint(x + mid, y + mid));
						currentPath.addElement(new IntPoint(x + mid, y));
						currentPath.addElement(new IntPoint(x + mid, y - mid));
						currentPath.addElement(new IntPoint(x, y - mid));
						currentPath.addElement(new IntPoint(x - mid, y - mid));
						currentPath.addElement(new IntPoint(x - mid, y));
						currentPath.addElement(new IntPoint(x - mid, y + mid));

						currentPath.addElement(new IntPoint(x, y + mid));
						currentPath.addElement(new IntPoint(x + mid, y + mid));
						currentPath.addElement(new IntPoint(x + mid, y));
						currentPath.addElement(new IntPoint(x + mid, y - mid));
						currentPath.addElement(new IntPoint(x, y - mid));

						currentPath.addElement(new IntPoint(x - 1, y - 1));
						currentPath.addElement(new IntPoint(x - 1, y));
						currentPath.addElement(new IntPoint(x, y));
					}
					completedPaths.addElement(currentPath);
					currentPath = null;

					// A new down within these 100 ms cancels the task, so quick successive strokes
					// pile up in completedPaths before the view is notified.
					handler.postDelayed(clearTask, 100L);
				}
			}
			view.invalidate();
		}
		return true;
	}

	public FreehandTool(final RenderView renderView) {
		super(renderView);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		reset();
		clearTask = new Runnable() {
			@Override
			public final void run() {
				renderView.onDrawingPath(FreehandTool.this);
			}
		};
	}

	/**
	 * Width and height are spans, so a single point yields a 0 by 0 rectangle.
	 */
	private XYRect computeBounds() {
		if (!this.currentPath.isEmpty()) {
			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxY = Integer.MIN_VALUE;
			for (Iterator<IntPoint> it = this.currentPath.iterator(); it.hasNext();) {
				IntPoint p = it.next();
				if (minX > p.x) {
					minX = p.x;
				}
				if (minY > p.y) {
					minY = p.y;
				}
				if (maxX < p.x) {
					maxX = p.x;
				}
				if (maxY < p.y) {
					maxY = p.y;
				}
			}
			int w = maxX - minX;
			int h = maxY - minY;
			return new XYRect(minX, minY, w, h);
		}
		return null;
	}

	@Override
	public final boolean canScroll() {
		return (this.currentPath == null) && (this.completedPaths.isEmpty());
	}

	@Override
	public final void reset() {
		this.paint.setColor(this.view.getFreehandColor());

		RenderState db = this.view.getRenderState();
		float aw = this.view.getFreehandWidth();
		// Scales the chosen width by zoomWidth over dpiX; for example, width 2 with zoomWidth 144
		// and dpiX 72 gives 4.
		float width = aw * db.renderer.zoomWidth / db.renderer.dpiX;
		this.paint.setStrokeWidth(width);
	}
	
}
