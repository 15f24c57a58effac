/*
 * Scrolls and zooms the flow view, a ZoomableSurfaceView that is found once by id and cast to
 * FlowSlideView for zooming. Scroll limits come from flowSlideViewWidth and flowSlideViewHeight,
 * set through the setters, not from a child's size. zoomAt and zoomBy go through applyZoom, which
 * rescales the view, recomputes the scroll around the zoom point and sets fitMode, so that
 * onSizeChanged can refit to the centre. While the current ShowTouchView is dragging, clamping,
 * scrollBy and computeScroll are bypassed. scrollState 2 marks a fling, reported to scroll
 * listeners through onZoomStart and onZoomEnd.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.common.widget.FastScroller;
import com.fenvidor.android.common.widget.event.ScrollListener;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowZoomController;
import com.fenvidor.android.show.ShowTouchView;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

public class FlowViewScroller extends DefaultShowScroller{

	/**
	 * Set by zoomAt and zoomBy to the view's scale before zooming; -1 until then.
	 */
	public float scale = -1f;
	public ShowActivity activity;
	/**
	 * True after initScroller. applyZoom sets it when the scale changes: true via zoomAt, false
	 * via zoomBy. While it is true, onSizeChanged refits to the centre.
	 */
	public boolean fitMode;

	/**
	 * Content size of the flow, used instead of a child's size for clamping, flinging and the fast
	 * scroller.
	 */
	public int flowSlideViewHeight = 0;
	public int flowSlideViewWidth = 0;

	public void setFlowSlideViewWidth(int flowSlideViewWidth) {

		this.flowSlideViewWidth = flowSlideViewWidth;
	}

	public void setFlowSlideViewHeight(int flowSlideViewHeight) {

		this.flowSlideViewHeight = flowSlideViewHeight;
	}

	private ZoomableSurfaceView	flowView	= null;

	public FlowViewScroller(Context context, AttributeSet attributes, int defStyle){
		super(context, attributes, defStyle);
	}

	public FlowViewScroller(Context context){

		super(context);
	}

	public FlowViewScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float zoomToCenter() {

		final float centerX = getWidth() * 0.5f;
		final float centerY = getHeight() * 0.5f;

		return zoomAt(centerX, centerY);

	}

	@Override
	public int adjustScrollDelta(int delta, int scrollerPort, int child) {

		final ShowTouchView touchView = ((ShowActivity)getContext()).getTouchDispatcher().currentGestureHandler();
		if (touchView.isDragging) {
			return delta;
		}

		if (delta < 0) {
			delta = 0;
		} else if (child < scrollerPort) {
			delta = 0;
		} else {
			final int nextX = child - delta;
			if (nextX < scrollerPort) {
				delta -= (scrollerPort - nextX);
			}
		}

		return delta;
	}

	@Override
	public void initScroller() {

		super.initScroller();

		activity = (ShowActivity)getContext();
		fitMode = true;
		adjustScrollOnLayout = false;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);

		if (this.fitMode) {
			// Refits only once the view reports a fit scale other than -1 or 0; a width change
			// also posts setPositioning to run later on the UI thread.
			ZoomableSurfaceView view = hasChildren();

			float fitScale = view.getFitScale();
			if (fitScale == -1 || fitScale == 0) {
				return;
			}

			if (fitScale != -1 && fitScale != 0) {

				zoomToCenter();

				if (oldw != w) {
					post(new Runnable() {

						public void run() {

							hasChildren().setPositioning();
						}
					});
				}
			}
		}

		// On first layout oldw and oldh are 0, so 0f/0f is NaN, the comparison is true and a
		// refresh is posted.
		if ( (float)w / (float)h != (float)oldw / (float)oldh) {
			activity.postOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.fullScreener.refreshFullScreen();
					activity.getSlideContainer().requestLayout();
				}
			});
		}

		// Keeps the activity scroller's fast-scroll thumb on the right edge: x from w - thumbWidth
		// to w, top at 0.
		DefaultShowScroller ds = activity.getShowScroller();
		if (ds != null && ds.fastScroller != null) {
			FastScroller fastScroller = ds.fastScroller;
			if (fastScroller.thumb != null) {
				fastScroller.thumb.setBounds(w - fastScroller.thumbWidth, 0, w, fastScroller.thumbHeight);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();

		// multi-touch and touches before the debounce has elapsed are consumed here
		if (event.getPointerCount() >= 2 || !touchView.isDebounceElapsed()) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int dX, int dY) {

		if (getChildCount() > 0) {
			// The absolute target is passed as delta, so unless dragging each axis is held in
			// 0..content - port.
			int newX = adjustScrollDelta(dX, getWidth() - getPaddingRight() - getPaddingLeft(), flowSlideViewWidth);
			int newY = adjustScrollDelta(dY, getHeight() - getPaddingBottom() - getPaddingTop(), flowSlideViewHeight);
			if (newX != getScrollX() || newY != getScrollY()) {
				super.scrollTo(newX, newY);
			}
		}
	}

	@Override
	public void fling(int velocityX, int velocityY) {

		// E.g. content 3000 high in a padded port of 1000 limits the final Y to 0..2000.
		scroller.fling(getScrollX(), getScrollY(), // start
			velocityX, velocityY, // velocities
			0, flowSlideViewWidth - (getWidth() - getPaddingRight() - getPaddingLeft()), // x
			0, flowSlideViewHeight - (getHeight() - getPaddingBottom() - getPaddingTop())); // y
		boolean movingDown = velocityY > 0;
		View newFocused = findFocusedChildNear(movingDown, scroller.getFinalY(), findFocus());
		if (newFocused == null) {
			newFocused = this;
		}

		if (newFocused != findFocus() && newFocused.requestFocus(movingDown ? FOCUS_DOWN : FOCUS_UP)) {
			suppressFocusScroll = false;
		}

		// computeScroll reports the end of this state with onZoomEnd(-1, -1) and then resets it to
		// 0.
		scrollState = 2;
		if (scrollListeners != null) {
			for (int ii = 0, size = scrollListeners.size(); ii < size; ii++) {
				scrollListeners.get(ii).onZoomStart();
			}
		}

		invalidate();
	}

	@Override
	public boolean isDragBlocked() {

		return true;
	}

	@Override
	public void computeScroll() {

		final ShowTouchView view = activity.getTouchDispatcher().currentGestureHandler();
		if (view.isDragging) {
			return;
		}

		// While the scroller is running, the state is left as it is and the method returns early.
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			return;
		} else {
			if (scrollState == 2) {
				if (this.scrollListeners != null) {
					for (int ii = 0, size = scrollListeners.size(); ii < size; ii++) {
						scrollListeners.get(ii).onZoomEnd( -1, -1);
					}
				}
			}
		}

		scrollState = 0;
	}

	public final ZoomableSurfaceView hasChildren() {

		if (flowView == null) {
			// Cached after the first lookup; null if the activity has no view with that id.
			flowView = (ZoomableSurfaceView)activity.findViewById(R.id.show_ui_flow);
		}

		return flowView;
	}

	public void stopScroll() {

		scroller.forceFinished(true);
	}

	public int getCurrentMode() {

		return scrollState;
	}

	public void setCurrentMode(int mode) {

		if (scrollState == mode) {
			return;
		}

		scrollState = mode;
	}

	public void setFitMode(boolean fitMode) {

		this.fitMode = fitMode;
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {

		super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
	}

	public float zoomAt(float x, float y) {

		ZoomableSurfaceView view = hasChildren();
		if (view == null) {
			return 1;
		}

		float currentScale = view.getScale();
		float fitScale = view.getFitScale();

		// Always zooms to the fit scale. Only y affects the vertical scroll, and horizontal scroll
		// goes to 0 because fitMode is passed as true.
		float newScale = fitScale;
		this.scale = currentScale;

		newScale = applyZoom(view, currentScale, newScale, x, y, true);
		view.onScrollChanged(-1, -1, -1, -1);
		view.resumeRender();

		return newScale;
	}

	public float zoomBy(float factor, float x, float y) {

		ZoomableSurfaceView view = hasChildren();
		if (view != null) {
			float currentScale = view.getScale();
			// E.g. scale 2, factor 3, maxScale 4: newScale 6 clamps to 4, which is returned with
			// no zoom applied.
			float newScale = currentScale * factor;
			float clampedScale = Math.max(view.minScale, Math.min(newScale, view.maxScale));
			// outside the allowed range: report the limit without zooming
			if (newScale != clampedScale) {
				return clampedScale;
			}
			this.scale = currentScale;
			return applyZoom(view, currentScale, newScale, x, y, false);
		}

		return 1;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		for (ScrollListener listener : this.touchListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}

		if (this.fastScroller != null) {
			// Measures against flowSlideViewHeight, not a child's height.
			this.fastScroller.updatePosition(getHeight(), flowSlideViewHeight, l, t);
		}
	}

	public float applyZoom(ZoomableSurfaceView view, float currentScale, float newScale, float pointX, float pointY, boolean fitMode) {

		int beforeScrollX = getScrollX();
		int beforeScrollY = getScrollY();

		FlowSlideView myView = ((FlowSlideView)view);
		int beforeFristIndex = myView.firstVisible;
		int beforeRowHeight = myView.rowHeight;

		float scale = myView.setScale(newScale);

		// If the scale that setScale returns equals currentScale, scroll and fitMode are left
		// unchanged.
		if (scale == currentScale) {
			return scale;
		}

		float length = scale / currentScale;

		// set scroll position
		int newScrollX = beforeScrollX;
		int newScrollY = beforeScrollY;

		// The offset inside the first visible row is scaled about pointY, and then the rows above
		// are added back at the new row height. E.g. scrollY 1050, firstVisible 5, rowHeight 200
		// gives offset 50; with rowHeight 400 afterwards the result is the scaled offset + 2000.
		if (myView.viewHeight < this.flowSlideViewHeight) {
			int y = ShowZoomController.scaleOffset(beforeScrollY - (beforeFristIndex * beforeRowHeight), pointY, length);
			newScrollY =  y + beforeFristIndex * myView.rowHeight;
		}

		// Horizontal scroll is scaled about pointX only outside fit mode and when viewWidth is
		// below flowSlideViewWidth; otherwise it snaps to 0.
		if (!fitMode && myView.viewWidth < this.flowSlideViewWidth) {
			newScrollX = ShowZoomController.scaleOffset(beforeScrollX, pointX, length);
		} else {
			newScrollX = 0;
		}
		scrollTo(newScrollX, newScrollY);
		this.fitMode	= fitMode;

		return scale;
	}

	@Override
	public void scrollBy(int dx, int dy) {

		final ShowTouchView view = activity.getTouchDispatcher().currentGestureHandler();
		if (view.isDragging) {
			return;
		}

		super.scrollBy(dx, dy);
	}

	@Override
	public boolean isContentScrollable() {

		final ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();

		// Not scrollable while dragging or until the touch debounce has elapsed.
		boolean f = true;
		if (touchView.isDragging) {
			f = false;
		} else {
			if (!touchView.isDebounceElapsed()) {
				f = false;
			}
		}
		return f;
	}
}
