package com.tf.show.doc.anim;

/** The PresentationML element tmAbs (and others of its type): an iteration interval as a time. */
public class CTTLIterateIntervalTime extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String TIME = "val";

	public CTTLIterateIntervalTime(String name) {
		super(name);
	}

	public AnimTime getTime() {
		return (AnimTime) getAttributeValue(TIME);
	}

	public void setTime(AnimTime value) {
		setAttributeValue(TIME, value);
	}
}
