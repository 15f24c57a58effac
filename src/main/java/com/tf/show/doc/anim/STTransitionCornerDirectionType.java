package com.tf.show.doc.anim;

/** A transition direction toward one corner (ST_TransitionCornerDirectionType). */
public enum STTransitionCornerDirectionType {
	LEFT_UP("lu"),
	RIGHT_UP("ru"),
	LEFT_DOWN("ld"),
	RIGHT_DOWN("rd");

	private final String value;

	STTransitionCornerDirectionType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionCornerDirectionType fromValue(String value) {
		for (STTransitionCornerDirectionType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
