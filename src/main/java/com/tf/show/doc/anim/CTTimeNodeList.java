package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element tnLst of a slide's animation or transition model. */
public class CTTimeNodeList extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTTimeNodeList(String name) {
		super(name);
	}
}
