package com.tf.show.doc.anim;

/** A corner direction of the extended (hncExtTransition) transitions. */
public enum STTransitionCornerDirectionLordedorType {
	LEFT_UP("lu"),
	RIGHT_UP("ru"),
	LEFT_DOWN("ld"),
	RIGHT_DOWN("rd");

	private final String value;

	STTransitionCornerDirectionLordedorType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionCornerDirectionLordedorType fromValue(String value) {
		for (STTransitionCornerDirectionLordedorType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
