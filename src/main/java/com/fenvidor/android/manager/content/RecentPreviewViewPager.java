/*
 * A ViewPager that tracks one pressed item by its index within the current page, moves it with the
 * D-pad, and clicks it on Enter. Left and right first try to step within the page through
 * moveFocus, and fall back to arrowScroll when the step has no target or would change pages. The
 * constructors install the internal focus and page listeners through super; the overridden setters
 * only store a caller's listener for the static getters.
 */
package com.fenvidor.android.manager.content;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class RecentPreviewViewPager extends ViewPager {
	private OnFocusChangeListener focusListener;
	private androidx.viewpager.widget.ViewPager.OnPageChangeListener pageListener;
	/**
	 * -1 means no item is pressed; otherwise it is an index within a page, from 0 to
	 * rowCount*columnCount-1.
	 */
	private int itemIndex = -1;

	public RecentPreviewViewPager(Context context) {
		super(context);
		
		// Calling super installs the internal listener; the overridden setter below would only
		// store it.
		super.setOnFocusChangeListener(new PagerFocusListener(this));
		super.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	public static int getItemIndex(RecentPreviewViewPager pager) {
		return pager.itemIndex;
	}

	public static OnFocusChangeListener getFocusListener(RecentPreviewViewPager pager) {
		return pager.focusListener;
	}

	public RecentPreviewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		super.setOnFocusChangeListener(new PagerFocusListener(this));
		super.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	public static int setItemIndex(RecentPreviewViewPager pager, int index) {
		pager.itemIndex = index;
		return index;
	}
	
	/**
	 * Moves the pressed item within the current page. Returns false when the
	 * move is not possible or crosses into another page.
	 */
	private boolean moveFocus(int direction) {
		// Example with 2 rows by 3 columns (6 per page): moving right from index 5 on page 0 gives
		// page 1, index 0. If that slot exists, itemIndex becomes 0 and the old view is released,
		// but the page differs, so false is returned and arrowScroll takes over.
		RecentPreviewAdapter adapter = (RecentPreviewAdapter) getAdapter();
		
		boolean moved = false;
		int itemIndex = this.itemIndex;
		int pageIndex = getCurrentItem();
		int itemTotal = RecentPreviewAdapter.rowCount * RecentPreviewAdapter.columnCount;
		
		int nextIndex = itemIndex;
		int nextPage = pageIndex;
		
		switch (direction) {
		case View.FOCUS_RIGHT:
			nextIndex = itemIndex + 1;
			if (nextIndex >= itemTotal) {
				nextPage += 1;
				nextIndex = 0;
			}
			moved = adapter.hasItemAt(nextPage, nextIndex);
			break;
			
		case View.FOCUS_LEFT:
			nextIndex = itemIndex - 1;
			if (nextIndex < 0) {
				nextPage -= 1;
				nextIndex = itemTotal - 1;
			}
			// Moving left from index 0 of page 0 gives page -1, which is rejected before the
			// adapter is asked.
			moved = nextPage < 0 ? false : adapter.hasItemAt(nextPage, nextIndex);
			break;
		};
		
		if (moved) {
			this.itemIndex = nextIndex;
			
			// The previously pressed view is released first; on a page change no new view is
			// pressed here.
			if (pageIndex != nextPage || itemIndex != nextIndex) {
				View view = adapter.getViewAt(pageIndex, itemIndex);
				if (view != null) {
					view.setPressed(false);
				}
			}
			
			// A page change returns false so the caller falls back to arrowScroll(direction).
			if (pageIndex == nextPage) {
				View view = adapter.getViewAt(nextPage, nextIndex);
				if (view != null) {
					view.setPressed(true);
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Sets the pressed state of the item at {@code index} on the current page.
	 * @param index the item index or -1. 
	 */
	public static void setItemPressed(RecentPreviewViewPager v, int index, boolean pressed) {
		// A negative index, such as the -1 meaning no item, is ignored, so callers may pass
		// itemIndex directly.
		if (index >= 0) {
			RecentPreviewAdapter adapter = (RecentPreviewAdapter) v.getAdapter();
			if (adapter != null) {
				View view = adapter.getViewAt(v.getCurrentItem(), index);
				if (view != null) {
					view.setPressed(pressed);
				}
			}
		}
	}
	
	/**
	 * Handles the enter key and left/right keys for moving between preview items.
	 */
	@Override
	public final boolean executeKeyEvent(KeyEvent event) {
		boolean handled = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
				if (this.itemIndex >= 0) {
					RecentPreviewAdapter adapter = (RecentPreviewAdapter) getAdapter();
					View view = adapter.getViewAt(getCurrentItem(), this.itemIndex);
					
					if (view != null) {
						view.callOnClick();
						handled = true;
						
						final RecentPreviewViewPager v = this;
						// Re-presses the current item after a 1 ms delay, reading itemIndex when
						// the runnable runs rather than now.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								// Restore the pressed state after the click
								RecentPreviewViewPager.setItemPressed(v, RecentPreviewViewPager.this.itemIndex, true);
							}
						}, 1);
						
					}
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = moveFocus(View.FOCUS_LEFT);
				if (!handled) {
					handled = arrowScroll(View.FOCUS_LEFT);
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = moveFocus(View.FOCUS_RIGHT);	
				if (!handled) {
					handled = arrowScroll(View.FOCUS_RIGHT);
				}
				break;
			}
		}
		
		// Unhandled events, including key-ups and other keys, go to the default ViewPager
		// handling.
		return handled ? true : super.executeKeyEvent(event);
	}

	public static androidx.viewpager.widget.ViewPager.OnPageChangeListener getPageListener(RecentPreviewViewPager pager) {
		return pager.pageListener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Only stored, not passed to super, so the internal focus listener stays installed.
		this.focusListener = l;
	}
	
	@Override
	public void setOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
		this.pageListener = listener;
	}
}
