package com.tf.show.doc.anim;

/** The animation simple type ST_TLTriggerRuntimeNode; each constant keeps its attribute value. */
public enum STTLTriggerRuntimeNode {
	FIRST("first"),
	LAST("last"),
	ALL("all");

	private final String value;

	STTLTriggerRuntimeNode(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTriggerRuntimeNode fromValue(String value) {
		for (STTLTriggerRuntimeNode c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
