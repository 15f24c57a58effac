/*
 * Page tool that records the first touch-down as a page point on the current page, and allows
 * scrolling only until that point exists. Later touch-downs and cancels set flags to 4. A touch is
 * consumed only while bit 2 of flags is set.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Point;
import android.view.MotionEvent;

public final class PointSelectTool extends PageTool {
	Point startPoint;
	private SelectionCallback listener;

	@Override
	public final int getScrollX() {
		return 1;
	}

	@Override
	public final boolean canScroll() {
		return startPoint == null;
	}

	@Override
	public final boolean onTouch(MotionEvent motionEvent) {
		// Action 0 is ACTION_DOWN. The first down stores the point and sets flags to 3, which has
		// bit 2 set, so the touch is consumed. Later downs set flags to 4, so they are not
		// consumed.
		if (motionEvent.getAction() == 0) {
			if (startPoint == null) {
				startPoint = view.getPagePoint(view.getRenderState().currentPage, motionEvent.getX(), motionEvent.getY());
				flags = 3;
			} else {
				flags = 4;
			}
		} else if (motionEvent.getAction() != 1 && motionEvent.getAction() == 3) {
			flags = 4;
		}
		return (flags & 2) != 0;
	}

	public PointSelectTool(RenderView renderView, Point point, SelectionCallback callback) {
		super(renderView);
		startPoint = point;
		listener = callback;
	}
}
