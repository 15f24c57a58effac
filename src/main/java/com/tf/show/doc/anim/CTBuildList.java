package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element bldLst of a slide's animation or transition model. */
public class CTBuildList extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTBuildList(String name) {
		super(name);
	}
}
