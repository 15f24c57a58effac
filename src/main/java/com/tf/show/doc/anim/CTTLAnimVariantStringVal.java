package com.tf.show.doc.anim;

/** The PresentationML element val (and others of its type): the string value of an animation variant. */
public class CTTLAnimVariantStringVal extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.String")
	private static final String VALUE = "val";

	public CTTLAnimVariantStringVal(String name) {
		super(name);
	}

	public String getValue() {
		return (String) getAttributeValue(VALUE);
	}

	public void setValue(String value) {
		setAttributeValue(VALUE, value);
	}
}
