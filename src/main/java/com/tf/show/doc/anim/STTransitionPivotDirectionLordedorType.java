package com.tf.show.doc.anim;

/** The pivot corner and direction of the extended (hncExtTransition) pivot transition. */
public enum STTransitionPivotDirectionLordedorType {
	PIVOTLEFTUPIN("pivotLeftUpIn"),
	PIVOTLEFTUPOUT("pivotLeftUpOut"),
	PIVOTLEFTDOWNIN("pivotLeftDownIn"),
	PIVOTLEFTDOWNOUT("pivotLeftDownOut"),
	PIVOTRIGHTUPIN("pivotRightUpIn"),
	PIVOTRIGHTUPOUT("pivotRightUpOut"),
	PIVOTRIGHTDOWNIN("pivotRightDownIn"),
	PIVOTRIGHTDOWNOUT("pivotRightDownOut");

	private final String value;

	STTransitionPivotDirectionLordedorType(String value) {
		this.value = value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTransitionPivotDirectionLordedorType fromValue(String value) {
		for (STTransitionPivotDirectionLordedorType c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
