package com.tf.show.doc.anim;

/** The animation simple type ST_TLBehaviorAdditiveType; each constant keeps its attribute value. */
public enum STTLBehaviorAdditiveType {
	BASE("base"),
	SUM("sum"),
	REPLACE("repl"),
	MULTIPLY("mult"),
	NONE("none");

	private final String value;

	STTLBehaviorAdditiveType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLBehaviorAdditiveType fromValue(String value) {
		for (STTLBehaviorAdditiveType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
