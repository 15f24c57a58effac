package com.tf.show.doc.anim;

/** The animation simple type ST_TLTimeNodeFillType; each constant keeps its attribute value. */
public enum STTLTimeNodeFillType {
	REMOVE("remove"),
	FREEZE("freeze"),
	HOLD("hold"),
	TRANSITION("transition");

	private final String value;

	STTLTimeNodeFillType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTimeNodeFillType fromValue(String value) {
		for (STTLTimeNodeFillType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
