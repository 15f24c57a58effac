package com.tf.show.doc.anim;

/** The animation simple type ST_TLTimeNodeRestartType; each constant keeps its attribute value. */
public enum STTLTimeNodeRestartType {
	ALWAYS("always"),
	WHEN_NOT_ACTIVE("whenNotActive"),
	NEVER("never");

	private final String value;

	STTLTimeNodeRestartType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTimeNodeRestartType fromValue(String value) {
		for (STTLTimeNodeRestartType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
