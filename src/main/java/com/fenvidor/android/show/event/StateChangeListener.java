package com.fenvidor.android.show.event;

import java.util.EventListener;

/**
 * Receives StateChangeEvent notifications carrying the old and new state of type T.
 */
public interface StateChangeListener<T> extends EventListener
{
	/**
	 * Fired when the state of the source has changed.
	 */
	void onStateChanged(StateChangeEvent<T> e);
}
