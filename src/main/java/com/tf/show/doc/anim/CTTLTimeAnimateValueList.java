package com.tf.show.doc.anim;

/** The PresentationML element tavLst (and others of its type): the time-value pairs of an animate behavior. */
public class CTTLTimeAnimateValueList extends DocElementList<CTTLTimeAnimateValue> {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLTimeAnimateValue")
	private static final String TIME_ANIMATE_VALUE = "tav";

	public CTTLTimeAnimateValueList(String name) {
		super(name);
	}
}
