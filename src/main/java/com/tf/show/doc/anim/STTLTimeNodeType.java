package com.tf.show.doc.anim;

/** The animation simple type ST_TLTimeNodeType; each constant keeps its attribute value. */
public enum STTLTimeNodeType {
	CLICK_EFFECT("clickEffect"),
	WITH_EFFECT("withEffect"),
	AFTER_EFFECT("afterEffect"),
	MAIN_SEQUENCE("mainSeq"),
	INTERACTIVE_SEQUENCE("interactiveSeq"),
	CLICK_PARAGRAPH("clickPar"),
	WITH_GROUP("withGroup"),
	AFTER_GROUP("afterGroup"),
	TIMING_ROOT("tmRoot");

	private final String value;

	STTLTimeNodeType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTimeNodeType fromValue(String value) {
		for (STTLTimeNodeType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
