package com.tf.show.doc.anim;

/** The PresentationML element val (and others of its type): the integer value of an animation variant. */
public class CTTLAnimVariantIntegerVal extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Integer")
	private static final String VALUE = "val";

	public CTTLAnimVariantIntegerVal(String name) {
		super(name);
	}

	public Integer getValue() {
		return (Integer) getAttributeValue(VALUE);
	}

	public void setValue(Integer value) {
		setAttributeValue(VALUE, value);
	}
}
