package com.tf.show.doc.anim;

/** The PresentationML element wheel (and others of its type): a wheel transition with its number of spokes. */
public class CTWheelTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Long")
	private static final String SPOKES = "spokes";

	public CTWheelTransition(String name) {
		super(name);
	}

	public void setSpokes(Long value) {
		setAttributeValue(SPOKES, value);
	}
}
