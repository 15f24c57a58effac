/*
 * ImageView that uses a TrackDrawable as both its image and its touch listener, and asks it to
 * refresh after every layout.
 */
package com.fenvidor.android.common.widget.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TrackerView extends ImageView
{

	public TrackerView(Context context)
	{
		super(context);
	}

	public TrackerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TrackerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public TrackDrawable<?> tracker;

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (tracker != null)
		{
			// Runs after the superclass has laid out, so the view's new bounds are in place when
			// onRefresh runs; skipped until setTracker is called.
			tracker.onRefresh();
		}
	}

	public void setTracker(TrackDrawable<?> tracker)
	{
		this.tracker = tracker;
		this.setImageDrawable(tracker);
		this.setOnTouchListener(tracker);
	}

}
