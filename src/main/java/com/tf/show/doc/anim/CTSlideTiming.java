package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element timing of a slide's animation or transition model. */
public class CTSlideTiming extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String TIME_NODE_LIST = "tnLst";

	@Information("com.tf.show.doc.anim.CTBuildList")
	private static final String BUILD_LIST = "bldLst";

	public CTSlideTiming(String name) {
		super(name);
	}

	public CTTimeNodeList getTimeNodeList() {
		return (CTTimeNodeList) getChildNode(TIME_NODE_LIST);
	}

	/** Puts the time node list in place of the current one; null removes it. */
	public void setTimeNodeList(CTTimeNodeList list) {
		setChildNode(TIME_NODE_LIST, list);
	}

	public CTBuildList getBuildList() {
		return (CTBuildList) getChildNode(BUILD_LIST);
	}
}
