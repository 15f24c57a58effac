package com.tf.show.doc.anim;

/** The animation simple type ST_TLNextActionType; each constant keeps its attribute value. */
public enum STTLNextActionType {
	NONE("none"),
	SEEK("seek");

	private final String value;

	STTLNextActionType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLNextActionType fromValue(String value) {
		for (STTLNextActionType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
