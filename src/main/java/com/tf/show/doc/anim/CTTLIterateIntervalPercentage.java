package com.tf.show.doc.anim;

/** The PresentationML element tmPct (and others of its type): an iteration interval as a percentage of the duration. */
public class CTTLIterateIntervalPercentage extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String VALUE = "val";

	public CTTLIterateIntervalPercentage(String name) {
		super(name);
	}

	public AnimPercentage getValue() {
		return (AnimPercentage) getAttributeValue(VALUE);
	}

	public void setValue(AnimPercentage value) {
		setAttributeValue(VALUE, value);
	}
}
