/*
 * Scrolls the popup's scroll view by a fixed step each time an arrow is pressed, one step per
 * touch-down.
 */
package com.fenvidor.android.common.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.android.common.util.DeviceUtils;

final class ArrowTouchListener implements View.OnTouchListener
{
	private final ContentWrapper wrapper;
	private boolean up;

	public ArrowTouchListener(ContentWrapper wrapper, Boolean up)
	{
		this.wrapper = wrapper;
		// The Boolean is unboxed here, so callers must pass true or false; ContentWrapper attaches
		// this listener only when the direction is non-null.
		this.up = up;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		int scrollY = this.wrapper.scrollView.getScrollY();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (this.up)
			{
				// Example: with scrollY 100 and a step that converts to 40 px, the up arrow
				// targets 60 and the down arrow targets 140.
				int offset = DeviceUtils.dipToPx(this.wrapper.context, 20);
				this.wrapper.scrollView.smoothScrollTo(this.wrapper.scrollView.getScrollX(), scrollY - offset);
			}
			else
			{
				int offset = DeviceUtils.dipToPx(this.wrapper.context, 20);
				this.wrapper.scrollView.smoothScrollTo(this.wrapper.scrollView.getScrollX(), scrollY + offset);
			}
		}
		// Returning true for every action consumes the whole gesture, so moves and releases cause
		// no further scrolling.
		return true;
	}
}
