package com.tf.show.doc.anim;

/** The PresentationML element cut (and others of its type): a transition that may pass through black. */
public class CTOptionalBlackTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Boolean")
	private static final String THROUGH_BLACK = "thruBlk";

	public CTOptionalBlackTransition(String name) {
		super(name);
	}

	public void setThroughBlack(Boolean value) {
		setAttributeValue(THROUGH_BLACK, value);
	}
}
