package com.tf.show.doc.anim;

/** The PresentationML element zoom (and others of its type): a transition inward or outward. */
public class CTInOutTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTransitionInOutDirectionType")
	private static final String DIRECTION = "dir";

	public CTInOutTransition(String name) {
		super(name);
	}

	public STTransitionInOutDirectionType getDirection() {
		return (STTransitionInOutDirectionType) getAttributeValue(DIRECTION);
	}

	public void setDirection(STTransitionInOutDirectionType value) {
		setAttributeValue(DIRECTION, value);
	}
}
