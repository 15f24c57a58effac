package com.tf.show.doc.anim;

/** The PresentationML element cmd (and others of its type): a command behavior (media call, verb or event). */
public class CTTLCommandBehavior extends ShowAnimationNode {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTLCommandType")
	private static final String COMMAND_TYPE = "type";

	@Information("java.lang.String")
	private static final String COMMAND = "cmd";

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String BEHAVIOR_DATA = "cBhvr";

	public CTTLCommandBehavior(String name) {
		super(name);
	}

	public void setCommandType(STTLCommandType value) {
		setAttributeValue(COMMAND_TYPE, value);
	}

	public String getCommand() {
		return (String) getAttributeValue(COMMAND);
	}

	public void setCommand(String value) {
		setAttributeValue(COMMAND, value);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(BEHAVIOR_DATA, value);
	}

	/** The target of the command: the target element of its behavior data, or null. */
	public CTTLTimeTargetElement getTargetElementSpecifier() {
		CTTLCommonBehaviorData data = getBehaviorData();
		return (data != null) ? data.getTargetElement() : null;
	}
}
