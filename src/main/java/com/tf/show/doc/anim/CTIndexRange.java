package com.tf.show.doc.anim;

/** The PresentationML element pRg (and others of its type): an index range (start and end, inclusive). */
public class CTIndexRange extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Long")
	private static final String START = "st";

	@Information("java.lang.Long")
	private static final String END = "end";

	public CTIndexRange(String name) {
		super(name);
	}

	public Long getStart() {
		return (Long) getAttributeValue(START);
	}

	public void setStart(Long value) {
		setAttributeValue(START, value);
	}

	public Long getEnd() {
		return (Long) getAttributeValue(END);
	}

	public void setEnd(Long value) {
		setAttributeValue(END, value);
	}
}
