package com.tf.show.doc.anim;

/** The PresentationML element stCondLst (and others of its type): a list of time conditions. */
public class CTTLTimeConditionList extends DocElementList<CTTLTimeCondition> {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLTimeCondition")
	private static final String CONDITION = "cond";

	public CTTLTimeConditionList(String name) {
		super(name);
	}
}
