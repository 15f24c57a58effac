package com.tf.show.doc;

import java.util.HashMap;

/** The slide show's transitions, loaded once per slide and kept by slide index. */
public class TransitionStore {

	public final HashMap<Integer, TransitionInfo> transitions = new HashMap<Integer, TransitionInfo>();

	/** The stored transition of a slide, or null if it has not been loaded. */
	public TransitionInfo getTransition(int slideIndex) {
		return transitions.get(slideIndex);
	}
}
