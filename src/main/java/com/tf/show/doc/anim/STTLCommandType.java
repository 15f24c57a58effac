package com.tf.show.doc.anim;

/** The animation simple type ST_TLCommandType; each constant keeps its attribute value. */
public enum STTLCommandType {
	EVENT("evt"),
	CALL("call"),
	VERB("verb");

	private final String value;

	STTLCommandType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLCommandType fromValue(String value) {
		for (STTLCommandType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
