package com.tf.show.doc.anim;

/** A side direction of the extended (hncExtTransition) transitions. */
public enum STTransitionSideDirectionLordedorType {
	LEFT("l"),
	UP("u"),
	RIGHT("r"),
	DOWN("d");

	private final String value;

	STTransitionSideDirectionLordedorType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionSideDirectionLordedorType fromValue(String value) {
		for (STTransitionSideDirectionLordedorType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
