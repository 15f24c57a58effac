/*
 * Scroller whose limits come from its first child's size. scrollTo and each step of computeScroll
 * clamp positions with adjustScrollDelta against the padded viewport. Scroll changes are forwarded
 * to touchListeners and to the fast scroller, which measures against the child's height.
 */
package com.fenvidor.android.show.common.view;

import com.fenvidor.android.show.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvidor.android.common.widget.event.ScrollListener;

public class ShowScroller extends DefaultShowScroller{

	public ShowScroller(Context context, AttributeSet attributeSet, int defStyle){
		super(context, attributeSet, defStyle);
	}

	public ShowScroller(Context context, AttributeSet attributes){
		this(context, attributes, android.R.attr.webViewStyle);
	}

	public ShowScroller(Context context){

		this(context, (AttributeSet)null);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		for (ScrollListener listener : this.touchListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}

		if (this.fastScroller != null) {
			this.fastScroller.updatePosition(getHeight(), getChildAt(0).getHeight(), l, t);
		}
	}

	@Override
	public void scrollTo(int dX, int dY) {

		if (getChildCount() > 0) {
			View childView = getChildAt(0);
			scrollToClamped(dX, dY, childView.getWidth(), childView.getHeight());
		}
	}

	/**
	 * Clamps each axis against the padded viewport and the given content size, and calls
	 * super.scrollTo only when the position actually changes.
	 */
	public final void scrollToClamped(int dX, int dY, int width, int height) {

		int newX = adjustScrollDelta(dX, getWidth() - getPaddingRight() - getPaddingLeft(), width);
		int newY = adjustScrollDelta(dY, getHeight() - getPaddingBottom() - getPaddingTop(), height);
		if (newX != getScrollX() || newY != getScrollY()) {
			super.scrollTo(newX, newY);
		}
	}

	@Override
	public void computeScroll() {


		// While running, the scroller position is clamped and applied, and the method returns
		// without resetting scrollState.
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			View childView = getChildAt(0);

			if (getChildCount() > 0) {
				x = adjustScrollDelta(x, getWidth() - getPaddingRight() - getPaddingLeft(), childView.getWidth());
				y = adjustScrollDelta(y, getHeight() - getPaddingBottom() - getPaddingTop(), childView.getHeight());
			}

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			return;
		} else if (scrollState == 2) {
			if (scrollListeners != null) {
				for (int ii = 0, size = scrollListeners.size(); ii < size; ii++) {
					scrollListeners.get(ii).onZoomEnd( -1, -1);
				}
			}
		}

		scrollState = 0;
	}
}
