package com.tf.show.doc.text;

/**
 * The text attributes of one outline level of a master, layout or table style.
 */
public class TextStyle extends SimpleAttributeSet {

	private static final long serialVersionUID = 1L;

	private int level;

	public TextStyle() {
	}

	public TextStyle(AttributeMap source) {
		super(source);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
