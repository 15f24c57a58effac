package com.tf.show.doc.anim;

/** A transition direction toward one side (ST_TransitionSideDirectionType). */
public enum STTransitionSideDirectionType {
	LEFT("l"),
	UP("u"),
	RIGHT("r"),
	DOWN("d");

	private final String value;

	STTransitionSideDirectionType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionSideDirectionType fromValue(String value) {
		for (STTransitionSideDirectionType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
