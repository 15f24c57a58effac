package com.tf.show.doc.anim;

/** The animation simple type ST_IterateType, how an iterated effect steps through text; each constant keeps its attribute value. */
public enum STIterateType {
	ELEMENT("el"),
	WORD("wd"),
	LETTER("lt");

	private final String value;

	STIterateType(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STIterateType fromValue(String value) {
		for (STIterateType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
