package com.tf.show.doc;

/** One slide's transition as the slide show plays it: effect type, duration in seconds, effect properties. */
public class TransitionInfo {

	public final TransitionStore store;
	public int slideIndex;
	public int type;
	public float duration;
	public int properties;

	public TransitionInfo(TransitionStore store) {
		this.store = store;
	}
}
