package com.tf.show.doc.anim;

/** The animation simple type ST_TLTimeNodePresetClassType; each constant keeps its attribute value. */
public enum STTLTimeNodePresetClassType {
	ENTRANCE("entr"),
	EXIT("exit"),
	EMPHASIS("emph"),
	PATH("path"),
	VERB("verb"),
	MEDIA_CALL("mediacall");

	private final String value;

	STTLTimeNodePresetClassType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTimeNodePresetClassType fromValue(String value) {
		for (STTLTimeNodePresetClassType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
