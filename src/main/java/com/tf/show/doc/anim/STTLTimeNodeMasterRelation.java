package com.tf.show.doc.anim;

/** The animation simple type ST_TLTimeNodeMasterRelation; each constant keeps its attribute value. */
public enum STTLTimeNodeMasterRelation {
	SAME_CLICK("sameClick"),
	LAST_CLICK("lastClick"),
	NEXT_CLICK("nextClick");

	private final String value;

	STTLTimeNodeMasterRelation(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTimeNodeMasterRelation fromValue(String value) {
		for (STTLTimeNodeMasterRelation c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
