package com.tf.show.doc.anim;

/** The PresentationML element cond (and others of its type): a condition that starts or ends a time node. */
public class CTTLTimeCondition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTLTriggerEvent")
	private static final String TRIGGER_EVENT = "evt";

	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String TRIGGER_DELAY = "delay";

	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	private static final String TARGET_ELEMENT = "tgtEl";

	@Information("com.tf.show.doc.anim.CTTLTriggerTimeNodeID")
	private static final String TIME_NODE = "tn";

	@Information("com.tf.show.doc.anim.CTTLTriggerRuntimeNode")
	private static final String RUNTIME_TRIGGER_NODE = "rtn";

	public CTTLTimeCondition(String name) {
		super(name);
	}

	public STTLTriggerEvent getTriggerEvent() {
		return (STTLTriggerEvent) getAttributeValue(TRIGGER_EVENT);
	}

	public void setTriggerEvent(STTLTriggerEvent value) {
		setAttributeValue(TRIGGER_EVENT, value);
	}

	public AnimTime getTriggerDelay() {
		return (AnimTime) getAttributeValue(TRIGGER_DELAY);
	}

	public void setTriggerDelay(AnimTime value) {
		setAttributeValue(TRIGGER_DELAY, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TARGET_ELEMENT);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TARGET_ELEMENT, value);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimeNode(CTTLTriggerTimeNodeID value) {
		setChildNode(TIME_NODE, value);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setRuntimeTriggerNode(CTTLTriggerRuntimeNode value) {
		setChildNode(RUNTIME_TRIGGER_NODE, value);
	}
}
