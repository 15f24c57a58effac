package com.tf.show.doc.anim;

/** The orientation of a split or blinds transition (ST_Direction). */
public enum STDirection {
	HORIZONTAL("horz"),
	VERTICAL("vert");

	private final String value;

	STDirection(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STDirection fromValue(String value) {
		for (STDirection c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
