package com.tf.show.doc.anim;

/** An animation element whose value is an object read from its children (a color), kept as its custom object. */
public class CustomElement<T> extends DocElement {
	private static final long serialVersionUID = 1L;

	public CustomElement(String name) {
		super(name);
	}
}
