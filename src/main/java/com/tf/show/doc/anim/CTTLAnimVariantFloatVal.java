package com.tf.show.doc.anim;

/** The PresentationML element val (and others of its type): the float value of an animation variant. */
public class CTTLAnimVariantFloatVal extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Float")
	private static final String VALUE = "val";

	public CTTLAnimVariantFloatVal(String name) {
		super(name);
	}

	public Float getValue() {
		return (Float) getAttributeValue(VALUE);
	}

	public void setValue(Float value) {
		setAttributeValue(VALUE, value);
	}
}
