package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateMotionBehaviorOrigin; each constant keeps its attribute value. */
public enum STTLAnimateMotionBehaviorOrigin {
	PARENT("parent"),
	LAYOUT("layout");

	private final String value;

	STTLAnimateMotionBehaviorOrigin(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateMotionBehaviorOrigin fromValue(String value) {
		for (STTLAnimateMotionBehaviorOrigin c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
