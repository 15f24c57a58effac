/*
 * Turns touches on the slide into pen strokes, erasing and an eraser position for
 * NotepadController. onTouch is the entry point: it passes each event to a GestureDetector, which
 * calls back onDown and onScroll. It then calls handleDrag itself for moves the detector did not
 * consume and for the final release. All coordinates are taken relative to the controller's
 * bounds, which must be set before touches arrive. Moves add smoothed curves to the controller's
 * brush, and on release the brush becomes a new PenShape on the current slide. In mode 0 touches
 * erase, 1 to 3 draw, 4 (the initial mode) passes touches on, 5 draws a trail cleared after a
 * second, and 6 only tracks position.
 */
package com.fenvidor.android.show.notepad;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.common.util.DimensionUtils;
import com.fenvidor.android.show.ShowActivity;

import java.util.Timer;
import java.util.TimerTask;

final public class PenTouchHandler extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {

	private NotepadController notepadController;
	private GestureDetector gestureDetector;
	int mode;
	int previousMode;

	/**
	 * A copy taken in onDown. Null means no gesture is in progress, and handleDrag then does
	 * nothing.
	 */
	private MotionEvent downEvent;

	private int[] touchMoveColors = { 0xFFFF0000, 0xFFFF0000, 0xFFFFFF00 };
	
	private float touchOffset;

	/**
	 * End point of the last curve segment added; lastX/lastY hold the latest smaller move.
	 */
	private float startX;
	private float startY;

	private float lastX;
	private float lastY;

	/**
	 * Timer runs its tasks on its own background thread, so the mode 5 brush reset happens off the
	 * UI thread.
	 */
	private Timer penHideTimer = new Timer();
	private TimerTask pendingTask;

	public PenTouchHandler(NotepadController controller) {
		this.notepadController = controller;
		gestureDetector = new GestureDetector(controller.activity, this);
		mode = 4;
		touchOffset = DimensionUtils.dipToPx(40);
	}

	/**
	 * Returns false when no gesture is active or in modes 0, 4 and unknown ones, and true
	 * otherwise.
	 */
	private boolean handleDrag(final MotionEvent startEvent,
			final MotionEvent eventMove) {
		if (downEvent == null) {
			return false;
		}
		switch (mode) {
		case 0:
			break;
		case 1:
		case 2:
		case 3:
		case 5:
		case 6: {
			final NotepadController cntlr = notepadController;
			Rect bounds = cntlr.bounds;
			final float boundsLeft = bounds.left;
			final float boundsTop = bounds.top;
			final float xPoint = startEvent.getX() - boundsLeft;
			final float yPoint = startEvent.getY() - boundsTop;
			final float moveX = eventMove.getX() - boundsLeft;
			float moveY = eventMove.getY() - boundsTop;
			// dx/dy are the gesture's start point and upX/upY the current point, both relative to
			// bounds.
			final float dx = xPoint;
			final float dy = yPoint;
			final float upX = moveX;
			float upY = moveY;
			final int action = eventMove.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (cntlr.getMode() == 6) {
					// Mode 6 only tracks the eraser position; input other
					// than a stylus is shifted up by touchOffset.
					cntlr.dragX = upX;

					// The case matched ACTION_MOVE exactly, so the pointer index bits are zero and
					// this always reads pointer 0.
					int pointId = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					int tool = eventMove.getToolType(pointId);
					if (tool == MotionEvent.TOOL_TYPE_STYLUS) {
						cntlr.dragY = upY;
					} else {
						cntlr.dragY = upY - touchOffset;
					}
					break;
				}
				final PenShape path = cntlr.brush;
				// An empty brush starts at the gesture's start point, not the current one.
				if (path.path.isEmpty()) {
					path.moveTo(dx, dy);
					startX = dx;
					startY = dy;
				}
				float sx = startX;
				float sy = startY;
				final float dx2 = Math.abs(upX - sx);
				final float dy2 = Math.abs(upY - sy);
				// A segment is added only once the point is at least 4 px from the last segment
				// end on either axis. From (0,0) to (8,4) the curve uses controls (0,0) and (4,2),
				// ends at (6,3), and startX/startY become (8,4).
				if (dx2 >= 4 || dy2 >= 4) {
					final float x;
					path.cubicTo(sx, sy, (x = (sx + upX) / 2),
							(sy = (sy + upY) / 2), (upX + x) / 2,
							(upY + sy) / 2);
					sx = upX;
					sy = upY;
					startX = sx;
					startY = sy;
				} else {
					lastX = upX;
					lastY = upY;
				}
				// The dot sits at the newest segment end, or at the previous one if no segment was
				// added.
				if (cntlr.getMode() == 5) {
					path.dotX = sx;
					path.dotY = sy;
					path.hasDot = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (cntlr.getMode() == 6) {
					cntlr.dragX = -1;
					cntlr.dragY = -1;
					break;
				}
				final PenShape path = cntlr.brush;
				if (!path.path.isEmpty()) {
					if (mode == 5) {
						// Mode 5 draws a temporary trail that is cleared
						// after a second.
						penHideTimer.schedule(pendingTask = new TimerTask() {
							@Override
							public void run() {
								getController(PenTouchHandler.this).brush
										.reset();
							}
						}, 1000);

					} else {
						// Coordinates are stored as x,y pairs, so a count of one means only the
						// moveTo exists. A curve toward the release point is then added so the
						// stroke has length.
						final int pointCount = path.path.pathBuffer.coordCount / 2;
						if (pointCount == 1) {
							final float x0;
							final float y0;
							path.cubicTo(startX, startY,
									(x0 = (lastX + startX) / 2),
									(y0 = (lastY + startY) / 2),
									(x0 + moveX) / 2, (y0 + moveY) / 2);
						}
						// Extends the path from the last curve end to the last point that ended a
						// segment.
						path.lineTo(startX, startY);
						final Integer fillColor = path.fillColor;
						final Integer strokeColor = path.strokeColor;
						final float strokeWidth = path.strokeWidth;
						path.finished = false;
						// The stored shape is built from the brush as parent, and then the brush
						// is reset for the next stroke.
						final PenShape newPath = new PenShape(path, fillColor,
								strokeColor, strokeWidth);
						cntlr.addShape(newPath);
						path.reset();
					}
				} else {
					if (mode != 5) {
						// A tap without movement leaves a short segment as
						// a dot.
						path.moveTo(startX, startY);
						path.lineTo(startX + 1, startY);
						final Integer fillColor = path.fillColor;
						final Integer strokeColor = path.strokeColor;
						final float strokeWidth = path.strokeWidth;
						path.finished = false;
						final PenShape newPath = new PenShape(path, fillColor,
								strokeColor, strokeWidth);
						cntlr.addShape(newPath);
						path.reset();
					}
				}
				break;
			}
			}
			break;
		}
		default:
			return false;
		}
		return true;
	}

	public static NotepadController getController(PenTouchHandler handler) {
		return handler.notepadController;
	}

	@Override
	public final boolean onDown(final MotionEvent down) {
		final NotepadController cntlr = notepadController;
		final float penX = down.getX() - cntlr.bounds.left;
		final float penY = down.getY() - cntlr.bounds.top;
		if (mode == 5) {
			final PenShape path = cntlr.brush;
			if (path != null) {
				if (!path.path.isEmpty()) {
					if (pendingTask != null) {
						pendingTask.cancel();
					}
					path.reset();
				}
			}
		}
		startX = penX;
		lastX = penX;
		startY = penY;
		lastY = penY;
		downEvent = MotionEvent.obtain(down);
		return mode != 0;
	}

	@Override
	public final boolean onScroll(final MotionEvent startEvent,
			final MotionEvent eventMove, final float distanceX,
			final float distanceY) {
		// Its result tells onTouch whether the move is already handled, so handleDrag does not run
		// twice.
		return handleDrag(startEvent, eventMove);
	}

	@Override
	public final boolean onTouch(final View parentView, final MotionEvent e) {
		int cmd = this.mode;
		// Returning false leaves the touch unconsumed by this listener in mode 4.
		if (cmd == 4) {
			return false;
		}
		final NotepadController cntlr = notepadController;
		final float touchX = e.getX() - cntlr.bounds.left;
		final float touchY = e.getY() - cntlr.bounds.top;
		final ShowActivity activity = cntlr.activity;
		// Any touch handled here clears the activity's pending transition flags.
		activity.pendingTransition = false;
		activity.pendingAutoTransition = false;
		int action = e.getAction();
		boolean turnOffHandler = gestureDetector.onTouchEvent(e);
		if (action == MotionEvent.ACTION_MOVE && !turnOffHandler) {
			handleDrag(downEvent, e);
		}
		// The release always reaches handleDrag with the stored down event, which is then cleared
		// to end the gesture.
		if (action == MotionEvent.ACTION_UP) {
			MotionEvent mEvent = downEvent;
			if (mEvent != null) {
				handleDrag(mEvent, e);
				downEvent = null;
			}
		}

		if (mode == 0 && action == MotionEvent.ACTION_DOWN) {
			// Mode 0 removes the shape under the touch point.
			final NotepadController cntrl = notepadController;
			final PenShape selectedShape = cntrl.findShapeAt(touchX, touchY);
			cntrl.selectedShape = selectedShape;
			cntrl.removeShape(selectedShape);
		}
		if (action == MotionEvent.ACTION_UP) {
			final NotepadController controller = notepadController;
			if (controller.getMode() == 0) {
				// Erasing stays active while any slide still has shapes. Otherwise it switches
				// back to the last pen; for example, with lastTool 2, removing the last shape
				// calls setTool(2).
				final int prevMode = controller.hasShapes() ? 0
						: controller.lastTool;
				controller.setTool(prevMode);
			}
			controller.refreshButtons();
		}

		// Every touch outside mode 4 is consumed.
		return true;
	}
}
