package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateColorDirection; each constant keeps its attribute value. */
public enum STTLAnimateColorDirection {
	CLOCKWISE("cw"),
	COUNTER_CLOCKWISE("ccw");

	private final String value;

	STTLAnimateColorDirection(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateColorDirection fromValue(String value) {
		for (STTLAnimateColorDirection c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
