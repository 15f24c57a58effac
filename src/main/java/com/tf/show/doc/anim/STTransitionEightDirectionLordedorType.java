package com.tf.show.doc.anim;

/** A side or corner direction of the extended (hncExtTransition) transitions. */
public enum STTransitionEightDirectionLordedorType {
	LEFT("l"),
	UP("u"),
	RIGHT("r"),
	DOWN("d"),
	LEFT_UP("lu"),
	RIGHT_UP("ru"),
	LEFT_DOWN("ld"),
	RIGHT_DOWN("rd");

	private final String value;

	STTransitionEightDirectionLordedorType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionEightDirectionLordedorType fromValue(String value) {
		for (STTransitionEightDirectionLordedorType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
