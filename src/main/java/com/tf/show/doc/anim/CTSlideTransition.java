package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element transition of a slide's animation or transition model. */
public class CTSlideTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTSlideTransition(String name) {
		super(name);
	}
}
