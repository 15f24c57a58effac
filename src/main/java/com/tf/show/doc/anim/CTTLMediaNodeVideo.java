package com.tf.show.doc.anim;

/** The PresentationML element video (and others of its type): a video time node. */
public class CTTLMediaNodeVideo extends ShowTimeNode {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Boolean")
	private static final String FULL_SCREEN = "fullScrn";

	@Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
	private static final String MEDIA_NODE_DATA = "cMediaNode";

	public CTTLMediaNodeVideo(String name) {
		super(name);
	}

	public Boolean getFullScreen() {
		return (Boolean) getAttributeValue(FULL_SCREEN);
	}

	public void setFullScreen(Boolean value) {
		setAttributeValue(FULL_SCREEN, value);
	}

	public CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData) getChildNode(MEDIA_NODE_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setMediaNodeData(CTTLCommonMediaNodeData value) {
		setChildNode(MEDIA_NODE_DATA, value);
	}
}
