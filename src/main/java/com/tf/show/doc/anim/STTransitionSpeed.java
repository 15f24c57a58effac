package com.tf.show.doc.anim;

/** The preset speed of a slide transition (ST_TransitionSpeed). */
public enum STTransitionSpeed {
	SLOW("slow"),
	MEDIUM("med"),
	FAST("fast");

	private final String value;

	STTransitionSpeed(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionSpeed fromValue(String value) {
		for (STTransitionSpeed c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
