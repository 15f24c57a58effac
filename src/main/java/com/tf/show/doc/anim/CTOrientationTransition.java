package com.tf.show.doc.anim;

/** The PresentationML element blinds (and others of its type): a transition with a horizontal or vertical orientation. */
public class CTOrientationTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STDirection")
	private static final String DIRECTION = "dir";

	public CTOrientationTransition(String name) {
		super(name);
	}

	public STDirection getDirection() {
		return (STDirection) getAttributeValue(DIRECTION);
	}

	public void setDirection(STDirection value) {
		setAttributeValue(DIRECTION, value);
	}
}
