package com.tf.show.doc.anim;

/** The animation simple type ST_TLParaBuildType; each constant keeps its attribute value. */
public enum STTLParaBuildType {
	ALL_AT_ONCE("allAtOnce"),
	PARAGRAPH("p"),
	CUSTOM("cust"),
	WHOLE("whole");

	private final String value;

	STTLParaBuildType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLParaBuildType fromValue(String value) {
		for (STTLParaBuildType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
