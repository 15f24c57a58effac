package com.tf.show.doc.anim;

/** The PresentationML element tav (and others of its type): a time-value pair of an animate behavior. */
public class CTTLTimeAnimateValue extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Integer")
	private static final String TIME = "tm";

	@Information("java.lang.String")
	private static final String FORMULA = "fmla";

	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	private static final String VALUE = "val";

	public CTTLTimeAnimateValue(String name) {
		super(name);
	}

	public Integer getTime() {
		return (Integer) getAttributeValue(TIME);
	}

	public void setTime(Integer value) {
		setAttributeValue(TIME, value);
	}

	public String getFormula() {
		return (String) getAttributeValue(FORMULA);
	}

	public void setFormula(String value) {
		setAttributeValue(FORMULA, value);
	}

	public CTTLAnimVariant getValue() {
		return (CTTLAnimVariant) getChildNode(VALUE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setValue(CTTLAnimVariant value) {
		setChildNode(VALUE, value);
	}
}
