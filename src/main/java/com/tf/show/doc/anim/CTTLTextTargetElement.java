package com.tf.show.doc.anim;

/** The PresentationML element txEl (and others of its type): a text target: a character or paragraph range. */
public class CTTLTextTargetElement extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTIndexRange")
	private static final String CHARACTER_RANGE = "charRg";

	@Information("com.tf.show.doc.anim.CTIndexRange")
	private static final String PARAGRAPH_TEXT_RANGE = "pRg";

	public CTTLTextTargetElement(String name) {
		super(name);
	}

	public CTIndexRange getCharacterRange() {
		return (CTIndexRange) getChildNode(CHARACTER_RANGE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setCharacterRange(CTIndexRange value) {
		setChildNode(CHARACTER_RANGE, value);
	}

	public CTIndexRange getParagraphTextRange() {
		return (CTIndexRange) getChildNode(PARAGRAPH_TEXT_RANGE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setParagraphTextRange(CTIndexRange value) {
		setChildNode(PARAGRAPH_TEXT_RANGE, value);
	}
}
