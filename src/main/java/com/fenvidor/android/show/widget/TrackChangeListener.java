/*
 * Callback told when one TrackDrawable is replaced by another.
 */
package com.fenvidor.android.show.widget;

import com.fenvidor.android.common.widget.track.TrackDrawable;

public interface TrackChangeListener
{
	void onTrackChanged(TrackDrawable<?> oldTracker, TrackDrawable<?> newTracker);
}
