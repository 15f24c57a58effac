package com.tf.show.doc.anim;

/** The animation simple type ST_TLBehaviorTransformType; each constant keeps its attribute value. */
public enum STTLBehaviorTransformType {
	POINT("pt"),
	IMAGE("img");

	private final String value;

	STTLBehaviorTransformType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLBehaviorTransformType fromValue(String value) {
		for (STTLBehaviorTransformType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
