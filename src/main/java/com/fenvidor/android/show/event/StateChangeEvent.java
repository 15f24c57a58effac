/*
 * Generic event that pairs an old and a new state of a source with flags for transition,
 * horizontal direction and slide-count display. Every constructor sets both states. The value
 * field is filled only by the four-argument form and stays null otherwise. The three flags keep
 * their true defaults unless the six-argument form sets them.
 */
package com.fenvidor.android.show.event;

import java.util.EventObject;

public class StateChangeEvent<T> extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * The new state.
	 */
	public final T newState;
	/**
	 * The old state.
	 */
	public final T oldState;

	public boolean transition = true;
	public boolean horizontalDirection = true;
	/**
	 * This flag has no accessor here and can only be changed through the six-argument constructor.
	 */
	private boolean isShowSlideCount = true;
	
	private final T value;


	/**
	 * Constructor.
	 */
	public StateChangeEvent(Object source, T oldState, T newState)
	{
		super(source);

		this.oldState = oldState;
		this.newState = newState;
		
		this.value = null;
	}
	
	@Override
	public String toString() {
		// The horizontal direction and slide-count flags are not part of this string.
		return getClass().getName() + "[source=" + source + "|old=" + oldState
		        + "|new:" + newState + "|value:" + value + "|transition:"
		        + transition + "]";
	}


	public StateChangeEvent(Object source, T oldState, T newState, T value)
	{
		super(source);

		this.oldState = oldState;
		this.newState = newState;
		this.value = value;
	}

	public StateChangeEvent(Object source, T oldState, T newState, boolean transition, boolean horizontalDirection, boolean isShowSlideCount)
	{
		super(source);

		this.oldState = oldState;
		this.newState = newState;
		this.transition = transition;
		this.horizontalDirection = horizontalDirection;
		this.value = null;
		this.isShowSlideCount = isShowSlideCount; 
	}
}
