package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateMotionPathEditMode; each constant keeps its attribute value. */
public enum STTLAnimateMotionPathEditMode {
	RELATIVE("relative"),
	FIXED("fixed");

	private final String value;

	STTLAnimateMotionPathEditMode(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateMotionPathEditMode fromValue(String value) {
		for (STTLAnimateMotionPathEditMode c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
