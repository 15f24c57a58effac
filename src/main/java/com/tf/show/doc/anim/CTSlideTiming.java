package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element timing of a slide's animation or transition model. */
public class CTSlideTiming extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTSlideTiming(String name) {
		super(name);
	}

	public CTTimeNodeList getTimeNodeList() {
		return (CTTimeNodeList) getChildNode("tnLst");
	}

	/** Puts the time node list in place of the current one; null removes it. */
	public void setTimeNodeList(CTTimeNodeList list) {
		setChildNode("tnLst", list);
	}

	public CTBuildList getBuildList() {
		return (CTBuildList) getChildNode("bldLst");
	}
}
