package com.tf.show.doc.anim;

/** The PresentationML element strips (and others of its type): a transition from one corner. */
public class CTCornerDirectionTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTransitionCornerDirectionType")
	private static final String DIRECTION = "dir";

	public CTCornerDirectionTransition(String name) {
		super(name);
	}

	public STTransitionCornerDirectionType getDirection() {
		return (STTransitionCornerDirectionType) getAttributeValue(DIRECTION);
	}

	public void setDirection(STTransitionCornerDirectionType value) {
		setAttributeValue(DIRECTION, value);
	}
}
