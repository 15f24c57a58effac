package com.tf.show.doc.anim;

/** Whether a transition moves in or out (ST_TransitionInOutDirectionType). */
public enum STTransitionInOutDirectionType {
	OUT("out"),
	IN("in");

	private final String value;

	STTransitionInOutDirectionType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionInOutDirectionType fromValue(String value) {
		for (STTransitionInOutDirectionType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
