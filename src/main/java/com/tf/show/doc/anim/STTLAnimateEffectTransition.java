package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateEffectTransition; each constant keeps its attribute value. */
public enum STTLAnimateEffectTransition {
	IN("in"),
	OUT("out"),
	NONE("none");

	private final String value;

	STTLAnimateEffectTransition(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateEffectTransition fromValue(String value) {
		for (STTLAnimateEffectTransition c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
