package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateBehaviorValueType; each constant keeps its attribute value. */
public enum STTLAnimateBehaviorValueType {
	STRING("str"),
	NUMBER("num"),
	COLOR("clr");

	private final String value;

	STTLAnimateBehaviorValueType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateBehaviorValueType fromValue(String value) {
		for (STTLAnimateBehaviorValueType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
