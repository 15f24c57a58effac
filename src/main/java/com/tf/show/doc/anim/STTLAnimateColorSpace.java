package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateColorSpace; each constant keeps its attribute value. */
public enum STTLAnimateColorSpace {
	RGB("rgb"),
	HSL("hsl");

	private final String value;

	STTLAnimateColorSpace(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateColorSpace fromValue(String value) {
		for (STTLAnimateColorSpace c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
