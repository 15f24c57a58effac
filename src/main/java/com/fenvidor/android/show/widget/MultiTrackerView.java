/*
 * View that stacks a list of gesture trackers, which are also drawables, drawing them in list
 * order and sending touch gestures to one selected tracker. Raw touches go first to a
 * TouchGestureHandler, which calls back into the listener methods here. onDown picks the tracker,
 * changeSelectedTracker records it and tells selectionListener, and the later gesture callbacks
 * forward to that tracker. Registering a tracker makes this view its drawable callback, so its
 * invalidations come back through invalidateDrawable and redraw the whole view.
 */
package com.fenvidor.android.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.common.view.ScaleGestureListener;
import com.fenvidor.android.common.view.TouchGestureHandler;
import com.fenvidor.android.common.widget.track.GestureTracker;
import com.fenvidor.android.common.widget.track.TrackDrawable;

import java.util.ArrayList;
import java.util.List;

public class MultiTrackerView extends View implements GestureDetector.OnDoubleTapListener, ScaleGestureListener  {

	private final TouchGestureHandler gestureHandler;
	
	protected GestureTracker<?> selectedTracker;
	public TrackChangeListener selectionListener;
	/**
	 * The index is the tracker's level: higher indexes are drawn later, on top, and are hit-tested
	 * first in onDown. Entries may be null.
	 */
	private List<GestureTracker<?>> trackers;
	

	@Override
	public void invalidateDrawable(Drawable drawable) {
		// A tracker's invalidation redraws the whole view rather than only its bounds.
		if (containsDrawable(drawable)) {
			invalidate();
		} else {
			super.invalidateDrawable(drawable);
		}
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onDoubleTap(event);
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onDoubleTapEvent(event);
		}
		return false;
	}
	

	@Override
	public boolean onDown(MotionEvent event) {
		// With no trackers, nothing is handled and the selection is left unchanged.
		if (this.trackers.size() <= 0) {
			return false;
		}
		boolean result = false;
		GestureTracker<?> tracker = null;
		// A single tracker is selected without hit-testing.
		if (this.trackers.size() == 1) {
			tracker = this.trackers.get(0);
			result = tracker.onDown(event);
		} else {
			// Scans from the top level down; the first tracker that implements TouchEventListener
			// and accepts the event wins, otherwise level 0 is used.
			for (int i = this.trackers.size() - 1; i >= 0; i--) {
				GestureTracker<?> loop = this.trackers.get(i);
				if ((loop instanceof TouchEventListener) && ((TouchEventListener) loop).onTouchEvent(event)) {
					tracker = loop;
					break;
				}
			}
			if (tracker == null) {
				tracker = this.getTracker(0);
			}
			if (tracker != null) {
				result = tracker.onDown(event);
			} else {
				// No tracker was found, so every non-null tracker is cleared and the selection
				// becomes null.
				for (int i = 0, count = this.trackers.size(); i < count; i++)
					if (trackers.get(i) != null) trackers.get(i).clear();
			}
		}
		// Selection is updated on every down, so e.g. touching where no tracker accepts moves the
		// selection to level 0.
		this.changeSelectedTracker(tracker);
		return result;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		PerformanceTracker.reportFpsForEvent(this.getContext(), 210);
		
		// Null entries are skipped; each drawable draws inside its own save/restore so canvas
		// changes do not carry over to the next one.
		for (int i = 0, count = this.trackers.size(); i < count; i++) {
			Drawable drawable = this.trackers.get(i);
			if (drawable != null) {
				canvas.save();
				drawable.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onFling(e1, e2, velocityX, velocityY);
		}
		return false;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every entry is cast to TrackDrawable and refreshed after layout, so entries here must be
		// non-null TrackDrawables.
		for (int i = 0, count = this.trackers.size(); i < count; i++)
			((TrackDrawable)trackers.get(i)).onRefresh();
	}
	
	@Override
	public void onLongPress(MotionEvent event) {
		if (this.selectedTracker!=null) {
			this.selectedTracker.onLongPress(event);
		}
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onScale(detector);
		}
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onScaleBegin(detector);
		}
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (this.selectedTracker != null) {
			this.selectedTracker.onScaleEnd(detector);
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onScroll(e1, e2, distanceX, distanceY);
		}
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent event) {
		if (this.selectedTracker != null) {
			this.selectedTracker.onShowPress(event);
		}
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onSingleTapConfirmed(event);
		}
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		if (this.selectedTracker != null) {
			return this.selectedTracker.onSingleTapUp(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture handler sees every event first. Pointer up, pointer down and final up events
		// are also passed straight to the selected tracker, and its answer is OR-ed into the
		// result.
		boolean result = this.gestureHandler.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// When the down was handled, the parent is asked not to intercept the rest of the
			// gesture, so e.g. a scrolling parent does not take over a drag.
			if (result) this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			result |= (this.selectedTracker != null && this.selectedTracker.onPointerUp(event));
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			result |= (this.selectedTracker != null && this.selectedTracker.onPointerDown(event));
			break;
		case MotionEvent.ACTION_UP:
			result |= (this.selectedTracker != null && this.selectedTracker.onUp(event));
			break;
		}
		return result;
	}

	public MultiTrackerView(Context context) {
		super(context);
		this.gestureHandler = new TouchGestureHandler(context, this);
		this.trackers = new ArrayList<GestureTracker<?>>();
	}

	/**
	 * Returns null for any level at or beyond the list size.
	 */
	public final GestureTracker<?> getTracker(int level) {
		if (level < this.trackers.size()) {
			return (GestureTracker<?>)this.trackers.get(level);
		}
		return null;
	}

	public final void clearTrackers() {
		this.trackers.clear();
		this.changeSelectedTracker(null);
	}
	
	/**
	 * A level equal to the size appends; a larger level makes ArrayList.add throw
	 * IndexOutOfBoundsException, so levels must be filled in order.
	 */
	public final void setTrackerAt(int level, GestureTracker<?> tracker) {
		if (this.trackers.size() <= level) {
			this.trackers.add(level, tracker);
		} else {
			this.trackers.set(level, tracker);
		}
		
		if (tracker != null) {
			// Making this view the callback lets invalidateDrawable and verifyDrawable accept the
			// tracker. The drawable level is set to 0 whatever the list index.
			tracker.setCallback(this);
			tracker.setLevel(0);
		}
	}
	
	/**
	 * Notifies the listener with the old and new tracker only when the reference actually changes;
	 * null is a valid selection.
	 */
	public void changeSelectedTracker(GestureTracker<?> selectedTracker) {
		GestureTracker<?> prev = this.selectedTracker;
		if (prev != selectedTracker) {
			this.selectedTracker = selectedTracker;
			if (this.selectionListener  != null) {
				this.selectionListener.onTrackChanged(prev, selectedTracker);
			}
		}
	}

	private boolean containsDrawable(Drawable drawable) {
		for (int i = 0, count = this.trackers.size(); i < count; i++) {
			// Matches by identity, not equals().
			if ((GestureTracker)this.trackers.get(i) == drawable) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean verifyDrawable(Drawable drawable) {
		return containsDrawable(drawable) || super.verifyDrawable(drawable);
	}

	/**
	 * An out-of-range index selects null.
	 */
	public void setSelectedTracker(int index) {
		changeSelectedTracker(getTracker(index));
	}
}
