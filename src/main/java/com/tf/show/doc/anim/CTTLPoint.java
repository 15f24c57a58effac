package com.tf.show.doc.anim;

/** The PresentationML element pt (and others of its type): a point in percentages of the slide. */
public class CTTLPoint extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String X = "x";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String Y = "y";

	public CTTLPoint(String name) {
		super(name);
	}

	public AnimPercentage getX() {
		return (AnimPercentage) getAttributeValue(X);
	}

	public void setX(AnimPercentage value) {
		setAttributeValue(X, value);
	}

	public AnimPercentage getY() {
		return (AnimPercentage) getAttributeValue(Y);
	}

	public void setY(AnimPercentage value) {
		setAttributeValue(Y, value);
	}
}
