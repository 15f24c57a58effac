/*
 * Holds an RGB offset as three AnimPercentage attributes, r, g and b, under
 * CTTLByAnimateColorTransform's rgb key. Each getter casts the stored value back, and each setter
 * stores it under the same key.
 */
package com.tf.show.doc.anim;

/** The PresentationML element rgb (and others of its type): an RGB color offset. */
public class CTTLByRgbColorTransform extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String RED = "r";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String GREEN = "g";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String BLUE = "b";

	public CTTLByRgbColorTransform(String name) {
		super(name);
	}

	/**
	 * If r holds a value of any type other than AnimPercentage, this cast throws
	 * ClassCastException.
	 */
	public AnimPercentage getRed() {
		return (AnimPercentage) getAttributeValue(RED);
	}

	public void setRed(AnimPercentage value) {
		setAttributeValue(RED, value);
	}

	public AnimPercentage getGreen() {
		return (AnimPercentage) getAttributeValue(GREEN);
	}

	public void setGreen(AnimPercentage value) {
		setAttributeValue(GREEN, value);
	}

	public AnimPercentage getBlue() {
		return (AnimPercentage) getAttributeValue(BLUE);
	}

	public void setBlue(AnimPercentage value) {
		setAttributeValue(BLUE, value);
	}
}
