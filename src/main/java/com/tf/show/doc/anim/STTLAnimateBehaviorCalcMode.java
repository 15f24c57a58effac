package com.tf.show.doc.anim;

/** The animation simple type ST_TLAnimateBehaviorCalcMode; each constant keeps its attribute value. */
public enum STTLAnimateBehaviorCalcMode {
	DISCRETE("discrete"),
	LINEAR("lin"),
	FORMULA("fmla");

	private final String value;

	STTLAnimateBehaviorCalcMode(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLAnimateBehaviorCalcMode fromValue(String value) {
		for (STTLAnimateBehaviorCalcMode c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
