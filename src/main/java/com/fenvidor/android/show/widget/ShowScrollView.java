/*
 * Scroll container for the show screen that adds checks on top of ShowScroller. It blocks
 * scrolling during multi-touch, before the touch view's debounce has elapsed, while dragging,
 * while drawing on the pad in slide mode, and while the slide view manager is busy. On resize it
 * updates the zoom state, notifies an optional listener and, when the aspect ratio changed, posts
 * a full-screen refresh. The context must be a ShowActivity for every method that casts it.
 */
package com.fenvidor.android.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenvidor.android.scribblepad.AttachableScribblePad;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowTouchView;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.ShowScroller;

public class ShowScrollView extends ShowScroller {
	private ActionListener sizeChangeListener;

	public ShowScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ShowScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ShowScrollView(Context context)
	{
		super(context);
	}

	/**
	 * Immediately stops any running fling or scroll animation of the inherited scroller.
	 */
	public final void hasChildren()
	{
		scroller.forceFinished(true);
	}
	
	@Override
	public final boolean isContentScrollable() {
		final ShowActivity activity = (ShowActivity)getContext() ;
		
		final AttachableScribblePad pad = (AttachableScribblePad) activity.findViewById(R.id.show_ui_directdraw_panel);
		
		if (pad != null) {
			// Content cannot scroll while the direct-draw pad is in drawing mode during slide
			// mode; with no pad in the layout, the superclass decides.
			if (pad.isDrawingMode() && activity.getModeController().isSlideMode()) {
				return false ;
			}
		}
		
		return super.isContentScrollable() ;
	}
	
	/*
	 * Clamps the scroll position to [0, contentWidth - clientWidth];
	 * returns 0 when the content is smaller than the client area.
	 */
	@Override
	public final int adjustScrollDelta(int scroll, final int clientWidth, final int contentWidth) {
		// Example: client 400, content 1000 and scroll 700 leave 300 visible, so the overflow is
		// 100 and the result is 600.
		if (scroll < 0 || contentWidth < clientWidth) {
			scroll = 0;
		} else {
			final int overflow = clientWidth - (contentWidth - scroll);
			if (overflow > 0) {
				scroll -= overflow;
			}
		}
		return scroll;
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		final ShowActivity activity = (ShowActivity) getContext();
		final ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();
		
		// Multi-touch events, and events before the debounce has elapsed, are consumed without
		// scrolling.
		if (event.getPointerCount() > 1 || !touchView.isDebounceElapsed())
		{
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void scrollBy (int x, int y)
	{
		final ShowActivity activity = (ShowActivity) getContext();
		final ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();
		
		if (touchView.isDragging)
		{
			return;
		}
		super.scrollBy(x, y);
	}

	@Override
	public void onSizeChanged(final int viewWidth, final int height, final int nOldWidth, final int nOldHeight)
	{
		super.onSizeChanged(viewWidth, height, nOldWidth, nOldHeight);
		((ShowActivity) this.getContext()).getZoomController().zoomState.updateViewSize();

		if (sizeChangeListener != null)
		{
			sizeChangeListener.onExecute();
		}
		
		final ShowActivity activity = (ShowActivity)this.getContext();
		
		// Only the dimension that matters for the current orientation is compared: width in
		// landscape, height in portrait.
		if ((!activity.isPortrait() && (viewWidth != nOldWidth)) || 
			activity.isPortrait() && (height != nOldHeight))
		{
			// Skips the refresh when the aspect ratio is unchanged to within 1e-7, e.g. 800x600
			// growing to 1600x1200.
			if (Math.abs((float)viewWidth / height - (float)nOldWidth / nOldHeight) < 10e-08)
			{
				return;
			}
			activity.postOnUiThread(new Runnable() {
				@Override
				public final void run()
				{
					activity.fullScreener.refreshFullScreen() ;
				}}) ;
		}
	}

	@Override
	public void computeScroll()
	{
		final ShowActivity activity = (ShowActivity) getContext();
		final ShowTouchView touchView = activity.getTouchDispatcher().currentGestureHandler();
		
		// A pending scroll animation is dropped, not deferred, while dragging or while the slides
		// are busy.
		if (touchView.isDragging || activity.getSlideViewManager().isBusy())
		{
			scroller.abortAnimation();
			return;
		}
		super.computeScroll();
		return;
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
	}

	public void setOnSizeChangeListener(ActionListener listener)
	{
		sizeChangeListener = listener;
	}
}
