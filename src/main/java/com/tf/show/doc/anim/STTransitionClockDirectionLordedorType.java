package com.tf.show.doc.anim;

/** The turning direction of the extended (hncExtTransition) transitions. */
public enum STTransitionClockDirectionLordedorType {
	CLOCKWISE("cw"),
	COUNTERCLOCKWISE("ccw");

	private final String value;

	STTransitionClockDirectionLordedorType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionClockDirectionLordedorType fromValue(String value) {
		for (STTransitionClockDirectionLordedorType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
