package com.tf.show.doc.anim;

/** The PresentationML element par (and others of its type): a parallel time node. */
public class CTTLTimeNodeParallel extends ShowTimeNode {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String TIME_NODE_DATA = "cTn";

	public CTTLTimeNodeParallel(String name) {
		super(name);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TIME_NODE_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TIME_NODE_DATA, value);
	}
}
