package com.tf.show.doc.anim;

/** The PresentationML element attrNameLst (and others of its type): the names of the attributes a behavior animates. */
public class CTTLBehaviorAttributeNameList extends DocElementList<StringElement> {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.StringElement")
	private static final String ATTRIBUTE_NAME = "attrName";

	public CTTLBehaviorAttributeNameList(String name) {
		super(name);
	}
}
