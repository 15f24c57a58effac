package com.tf.show.doc.anim;

/** The PresentationML element seq (and others of its type): a sequence time node. */
public class CTTLTimeNodeSequence extends ShowTimeNode {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Boolean")
	private static final String CONCURRENT = "concurrent";

	@Information("com.tf.show.doc.anim.STTLNextActionType")
	private static final String NEXT_ACTION = "nextAc";

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String TIME_NODE_DATA = "cTn";

	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String PREVIOUS_CONDITION_LIST = "prevCondLst";

	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String NEXT_CONDITION_LIST = "nextCondLst";

	public CTTLTimeNodeSequence(String name) {
		super(name);
	}

	public void setConcurrent(Boolean value) {
		setAttributeValue(CONCURRENT, value);
	}

	public void setNextAction(STTLNextActionType value) {
		setAttributeValue(NEXT_ACTION, value);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TIME_NODE_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TIME_NODE_DATA, value);
	}

}
