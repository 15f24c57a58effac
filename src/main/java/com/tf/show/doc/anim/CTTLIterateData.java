package com.tf.show.doc.anim;

/** The PresentationML element iterate (and others of its type): how an effect iterates over text, with its interval. */
public class CTTLIterateData extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STIterateType")
	private static final String ITERATE_TYPE = "type";

	@Information("java.lang.Boolean")
	private static final String BACKWARDS = "backwards";

	@Information("com.tf.show.doc.anim.CTTLIterateIntervalTime")
	private static final String TIME_ABSOLUTE = "tmAbs";

	@Information("com.tf.show.doc.anim.CTTLIterateIntervalPercentage")
	private static final String TIME_PERCENTAGE = "tmPct";

	public CTTLIterateData(String name) {
		super(name);
	}

	public STIterateType getIterateType() {
		return (STIterateType) getAttributeValue(ITERATE_TYPE);
	}

	public void setIterateType(STIterateType value) {
		setAttributeValue(ITERATE_TYPE, value);
	}

	public void setBackwards(Boolean value) {
		setAttributeValue(BACKWARDS, value);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimeAbsolute(CTTLIterateIntervalTime value) {
		setChildNode(TIME_ABSOLUTE, value);
	}

	public CTTLIterateIntervalPercentage getTimePercentage() {
		return (CTTLIterateIntervalPercentage) getChildNode(TIME_PERCENTAGE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimePercentage(CTTLIterateIntervalPercentage value) {
		setChildNode(TIME_PERCENTAGE, value);
	}
}
