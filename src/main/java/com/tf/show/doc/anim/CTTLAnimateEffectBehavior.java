package com.tf.show.doc.anim;

/** The PresentationML element animEffect (and others of its type): an animate effect (filter) behavior. */
public class CTTLAnimateEffectBehavior extends ShowAnimationNode {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTLAnimateEffectTransition")
	private static final String TRANSITION = "transition";

	@Information("java.lang.String")
	private static final String FILTER = "filter";

	@Information("java.lang.String")
	private static final String PROPERTY_LIST = "prLst";

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String BEHAVIOR_DATA = "cBhvr";

	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	private static final String PROGRESS = "progress";

	public CTTLAnimateEffectBehavior(String name) {
		super(name);
	}

	public STTLAnimateEffectTransition getTransition() {
		return (STTLAnimateEffectTransition) getAttributeValue(TRANSITION);
	}

	public void setTransition(STTLAnimateEffectTransition value) {
		setAttributeValue(TRANSITION, value);
	}

	public String getFilter() {
		return (String) getAttributeValue(FILTER);
	}

	public void setFilter(String value) {
		setAttributeValue(FILTER, value);
	}

	public void setPropertyList(String value) {
		setAttributeValue(PROPERTY_LIST, value);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(BEHAVIOR_DATA, value);
	}

	public CTTLAnimVariant getProgress() {
		return (CTTLAnimVariant) getChildNode(PROGRESS);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setProgress(CTTLAnimVariant value) {
		setChildNode(PROGRESS, value);
	}
}
