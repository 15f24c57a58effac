package com.tf.show.doc.anim;

/** A transition direction toward a side or a corner (ST_TransitionEightDirectionType). */
public enum STTransitionEightDirectionType {
	LEFT("l"),
	UP("u"),
	RIGHT("r"),
	DOWN("d"),
	LEFT_UP("lu"),
	RIGHT_UP("ru"),
	LEFT_DOWN("ld"),
	RIGHT_DOWN("rd");

	private final String value;

	STTransitionEightDirectionType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionEightDirectionType fromValue(String value) {
		for (STTransitionEightDirectionType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
