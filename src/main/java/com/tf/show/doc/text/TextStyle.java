package com.tf.show.doc.text;

/**
 * The text attributes of one outline level of a master, layout or table style.
 */
public class TextStyle extends SimpleAttributeSet {

	private static final long serialVersionUID = 1L;

	public TextStyle() {
	}

	public TextStyle(AttributeMap source) {
		super(source);
	}
}
