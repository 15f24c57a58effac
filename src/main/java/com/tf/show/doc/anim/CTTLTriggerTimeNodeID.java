package com.tf.show.doc.anim;

/** The PresentationML element tn (and others of its type): the id of the time node a condition waits for. */
public class CTTLTriggerTimeNodeID extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Long")
	private static final String VALUE = "val";

	public CTTLTriggerTimeNodeID(String name) {
		super(name);
	}

	public Long getValue() {
		return (Long) getAttributeValue(VALUE);
	}

	public void setValue(Long value) {
		setAttributeValue(VALUE, value);
	}
}
