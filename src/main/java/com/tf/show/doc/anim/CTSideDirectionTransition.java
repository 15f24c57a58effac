package com.tf.show.doc.anim;

/** The PresentationML element push (and others of its type): a transition from one side. */
public class CTSideDirectionTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTransitionSideDirectionType")
	private static final String DIRECTION = "dir";

	public CTSideDirectionTransition(String name) {
		super(name);
	}

	public STTransitionSideDirectionType getDirection() {
		return (STTransitionSideDirectionType) getAttributeValue(DIRECTION);
	}

	public void setDirection(STTransitionSideDirectionType value) {
		setAttributeValue(DIRECTION, value);
	}
}
