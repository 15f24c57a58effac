package com.tf.show.doc.anim;

/** The PresentationML element cBhvr (and others of its type): the common data of a behavior: its time node, target and animated attributes. */
public class CTTLCommonBehaviorData extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTLBehaviorAdditiveType")
	private static final String ADDITIVE = "additive";

	@Information("com.tf.show.doc.anim.STTLBehaviorAccumulateType")
	private static final String ACCUMULATE = "accumulate";

	@Information("com.tf.show.doc.anim.STTLBehaviorTransformType")
	private static final String TRANSFORM_TYPE = "xfrmType";

	@Information("java.lang.String")
	private static final String RUNTIME_CONTEXT = "rctx";

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String TIME_NODE_DATA = "cTn";

	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	private static final String TARGET_ELEMENT = "tgtEl";

	@Information("com.tf.show.doc.anim.CTTLBehaviorAttributeNameList")
	private static final String ATTRIBUTE_NAME_LIST = "attrNameLst";

	public CTTLCommonBehaviorData(String name) {
		super(name);
	}

	public void setAdditive(STTLBehaviorAdditiveType value) {
		setAttributeValue(ADDITIVE, value);
	}

	public void setAccumulate(STTLBehaviorAccumulateType value) {
		setAttributeValue(ACCUMULATE, value);
	}

	public void setTransformType(STTLBehaviorTransformType value) {
		setAttributeValue(TRANSFORM_TYPE, value);
	}

	public void setRuntimeContext(String value) {
		setAttributeValue(RUNTIME_CONTEXT, value);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TIME_NODE_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TIME_NODE_DATA, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TARGET_ELEMENT);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TARGET_ELEMENT, value);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setAttributeNameList(CTTLBehaviorAttributeNameList value) {
		setChildNode(ATTRIBUTE_NAME_LIST, value);
	}
}
