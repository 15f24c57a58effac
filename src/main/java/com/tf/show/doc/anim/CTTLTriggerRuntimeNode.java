package com.tf.show.doc.anim;

/** The PresentationML element rtn (and others of its type): the runtime node a condition waits for. */
public class CTTLTriggerRuntimeNode extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTLTriggerRuntimeNode")
	private static final String VALUE = "val";

	public CTTLTriggerRuntimeNode(String name) {
		super(name);
	}

	public STTLTriggerRuntimeNode getValue() {
		return (STTLTriggerRuntimeNode) getAttributeValue(VALUE);
	}

	public void setValue(STTLTriggerRuntimeNode value) {
		setAttributeValue(VALUE, value);
	}
}
