package com.tf.show.doc.anim;

/** The PresentationML element val (and others of its type): the boolean value of an animation variant. */
public class CTTLAnimVariantBooleanVal extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Boolean")
	private static final String VALUE = "val";

	public CTTLAnimVariantBooleanVal(String name) {
		super(name);
	}

	public Boolean getValue() {
		return (Boolean) getAttributeValue(VALUE);
	}

	public void setValue(Boolean value) {
		setAttributeValue(VALUE, value);
	}
}
