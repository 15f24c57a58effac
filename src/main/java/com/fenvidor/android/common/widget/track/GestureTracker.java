/*
 * Base tracker drawable that feeds every touch into a TouchGestureHandler and offers tap, scroll,
 * fling, double-tap, scale and pointer callbacks as overridable hooks. Each default does nothing
 * and returns false, so a subclass overrides only what it needs. onTouch combines the handler's
 * answer with the up and pointer hooks to decide whether an event is consumed.
 */
package com.fenvidor.android.common.widget.track;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.fenvidor.android.common.view.ScaleGestureListener;
import com.fenvidor.android.common.view.TouchGestureHandler;

public abstract class GestureTracker<T> extends TrackDrawable<T> implements GestureDetector.OnDoubleTapListener, ScaleGestureListener
{

	private final TouchGestureHandler gestureWrapper;

	public GestureTracker(Context context)
	{
		super();
		this.gestureWrapper = new TouchGestureHandler(context, this);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	/**
	 * These three hooks are not interface callbacks; only onTouch calls them, each for its
	 * matching masked action.
	 */
	public boolean onUp(MotionEvent event)
	{
		return false;
	}

	public boolean onPointerDown(MotionEvent event)
	{
		return false;
	}

	public boolean onPointerUp(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The handler sees each event before the switch, so its result is the baseline that the
		// hooks can only turn from false to true.
		boolean change = gestureWrapper.onTouchEvent(event);
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		{
			if (change)
			{
				// When the handler accepts the down, the parent is asked not to intercept the rest
				// of the gesture, so a scrolling ancestor cannot take over drags or pinches.
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			change |= onPointerDown(event);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		{
			change |= onPointerUp(event);
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			change |= onUp(event);
			break;
		}
		}

		return change;
	}

}
