package com.tf.show.doc.anim;

/** The animation simple type ST_TLBehaviorAccumulateType; each constant keeps its attribute value. */
public enum STTLBehaviorAccumulateType {
	NONE("none"),
	ALWAYS("always");

	private final String value;

	STTLBehaviorAccumulateType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLBehaviorAccumulateType fromValue(String value) {
		for (STTLBehaviorAccumulateType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
