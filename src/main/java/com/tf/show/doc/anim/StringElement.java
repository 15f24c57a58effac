package com.tf.show.doc.anim;

/** An animation element whose value is its text content. */
public class StringElement extends DocElement {
	private static final long serialVersionUID = 1L;

	public StringElement(String name) {
		super(name);
	}
}
