package com.tf.show.doc.anim;

/** The PresentationML element bldLst (and others of its type): how the slide's shapes are built. */
public class CTBuildList extends DocElementList<DocElement> {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLBuildParagraph")
	private static final String BUILD_PARAGRAPH = "bldP";

	public CTBuildList(String name) {
		super(name);
	}
}
