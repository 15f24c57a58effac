package com.tf.show.doc.anim;

/** The PresentationML element spTgt (and others of its type): a shape target, optionally narrowed to its text. */
public class CTTLShapeTargetElement extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Long")
	private static final String SHAPE_ID = "spid";

	@Information("com.tf.show.doc.anim.CTTLTextTargetElement")
	private static final String TEXT_ELEMENT = "txEl";

	public CTTLShapeTargetElement(String name) {
		super(name);
	}

	public Long getShapeID() {
		return (Long) getAttributeValue(SHAPE_ID);
	}

	public void setShapeID(Long value) {
		setAttributeValue(SHAPE_ID, value);
	}

	public CTTLTextTargetElement getTextElement() {
		return (CTTLTextTargetElement) getChildNode(TEXT_ELEMENT);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTextElement(CTTLTextTargetElement value) {
		setChildNode(TEXT_ELEMENT, value);
	}
}
