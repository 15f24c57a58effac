package com.tf.show.doc.anim;

/** The PresentationML element audio (and others of its type): an audio time node. */
public class CTTLMediaNodeAudio extends ShowTimeNode {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Boolean")
	private static final String IS_NARRATION = "isNarration";

	@Information("com.tf.show.doc.anim.CTTLCommonMediaNodeData")
	private static final String MEDIA_NODE_DATA = "cMediaNode";

	public CTTLMediaNodeAudio(String name) {
		super(name);
	}

	public CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData) getChildNode(MEDIA_NODE_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setMediaNodeData(CTTLCommonMediaNodeData value) {
		setChildNode(MEDIA_NODE_DATA, value);
	}
}
