package com.tf.show.doc.anim;

/** The PresentationML element cover (and others of its type): a transition in one of eight directions. */
public class CTEightDirectionTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTransitionEightDirectionType")
	private static final String DIRECTION = "dir";

	public CTEightDirectionTransition(String name) {
		super(name);
	}

	public STTransitionEightDirectionType getDirection() {
		return (STTransitionEightDirectionType) getAttributeValue(DIRECTION);
	}

	public void setDirection(STTransitionEightDirectionType value) {
		setAttributeValue(DIRECTION, value);
	}
}
