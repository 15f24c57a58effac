package com.tf.show.doc.anim;

/** The PresentationML element sldTgt (and others of its type): an element without attributes or children. */
public class CTEmpty extends DocElement {

	private static final long serialVersionUID = 1L;


	public CTEmpty(String name) {
		super(name);
	}

}
